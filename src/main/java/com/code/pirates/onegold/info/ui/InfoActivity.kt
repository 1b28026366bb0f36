package com.code.pirates.onegold.info.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseActivity
import com.code.pirates.onegold.home.ui.MainActivity
import kotlinx.android.synthetic.main.activity_info.*

class InfoActivity : BaseActivity() {

    companion object {
        val TAG = InfoActivity::class.java.simpleName
    }

    override fun getLayout(): View {
        return frameContainer
    }

    override fun getActivityName(): String {
        return InfoActivity::class.java.simpleName;
    }

    // Returns null when the inflated layout has no view with the drawerLayout id.
    override fun getMainDrawerLayout(): DrawerLayout? {
        return findViewById(R.id.drawerLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the findViewById calls and the synthetic ic_home access below, since
        // they all look up views in this layout.
        setContentView(R.layout.activity_info)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The back arrow is loaded and tinted gold. If the drawable is null, the safe calls skip
        // tinting and the default indicator is kept.
        val drawable =
            ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, theme)
        drawable?.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, theme))
        supportActionBar?.setHomeAsUpIndicator(
            drawable
        )
        supportActionBar?.setDisplayShowTitleEnabled(false)
        ic_home.setOnClickListener {
            // No intent flags are set, so whether an existing MainActivity is reused depends on
            // its declared launch mode.
            startActivity(Intent(this, MainActivity::class.java))
        }
        // This is the only fragment the activity places itself, and it goes into frameContainer,
        // as returned by getFragmentPlaceHolder.
        navigateToFragment(
            AboutUsFragment.newInstance(),
            null,
            false,
            AboutUsFragment.TAG,
            false
        )
    }

    override fun openActivity(newActivity: Class<*>) {
        startActivity(Intent(this, newActivity))
    }

    override fun getFragmentPlaceHolder(): Int {
        return R.id.frameContainer
    }

}
