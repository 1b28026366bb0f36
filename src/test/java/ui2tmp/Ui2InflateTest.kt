package ui2tmp

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.code.pirates.onegold.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Ui2InflateTest {
    @Test
    fun inflateAll() {
        val ctx = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val names = "activity_main fragment_home item_ad_home item_home_category item_ad_jewelry item_shop_home item_gold_price activity_shop fragment_shop item_category_shop popup fragment_category_items item_product_category alert_filter item_check_box_filter fragment_product view_radio_sizes item_radio_button item_image_product fragment_photo_full_screen item_image_product_full_screen fragment_check_size fragment_check_size_bracelet item_ruler activity_golds_jewelery fragment_golds_jewelry item_category_jewelry fragment_gold_prices item_goldprice activity_search fragment_search item_ad_search activity_special_offers fragment_special_offers item_special_offers".split(" ")
        val bad = mutableListOf<String>()
        for (n in names) {
            try {
                val v = LayoutInflater.from(ctx).inflate(R.layout::class.java.getField(n).getInt(null), FrameLayout(ctx), false)
                v.measure(1080, 1920); v.layout(0, 0, 1080, 1920)
            } catch (e: Throwable) { bad += "$n: $e ${e.cause}" }
        }
        println("UI2 inflated ${names.size - bad.size}/${names.size}"); bad.forEach { println("UI2 BAD $it") }
        assert(bad.isEmpty())
    }
}
