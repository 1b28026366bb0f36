/*
 * Hosts the gold prices screen. It inflates the address layout, puts a tinted up arrow on the
 * toolbar, links the home icon to MainActivity and shows GoldPricesFragment in the frame
 * container. The overrides hand BaseActivity the root view, drawer and placeholder id from that
 * layout.
 */
package com.code.pirates.onegold.goldprices.ui

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseActivity
import com.code.pirates.onegold.home.ui.MainActivity
import kotlinx.android.synthetic.main.activity_address.*

class GoldPricesActivity : BaseActivity() {

    companion object {
        val TAG: String = GoldPricesActivity::class.java.simpleName

        /**
         * Lives in the companion, so it is shared by all instances; it starts as the fragment's
         * tag.
         */
        var currentFragment = GoldPricesFragment.getTAG()
    }

    override fun getLayout(): View {
        return frameContainer
    }

    override fun getActivityName(): String {
        return GoldPricesActivity::class.java.simpleName
    }

    override fun getMainDrawerLayout(): DrawerLayout? {
        return drawerLayout
    }

    override fun getFragmentPlaceHolder(): Int {
        return R.id.frameContainer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic views used here and in the overrides come from activity_address, so they
        // resolve only after this call.
        setContentView(R.layout.activity_address)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The drawable may be null, so tinting and setting it are null-safe.
        val upArrow: Drawable? =
            ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, theme)
        upArrow?.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, theme))
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        ic_home.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
        }

        // Placed last, so the fragment goes into frameContainer after the layout and toolbar are
        // set up.
        navigateToFragment(GoldPricesFragment.newInstance(), null, false, GoldPricesFragment.getTAG(), false)
    }

    // Starts the given activity class with a plain intent and no extras.
    override fun openActivity(newActivity: Class<*>) {
        startActivity(Intent(this, newActivity))
    }
}
