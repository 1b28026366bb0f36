/*
 * Hosts the address list screen. onCreate sets up the toolbar with a gold-tinted back arrow and a
 * home icon that opens MainActivity, then shows AddressFragment as the first fragment. The
 * overridden getters give the base class the fragment container, root layout, name and drawer of
 * this layout. As an AddressListener, it lets the fragment open other activities or hand back a
 * chosen address. addressSelected returns that choice to whichever screen started this one for a
 * result.
 */
package com.code.pirates.onegold.address.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.code.pirates.onegold.R
import com.code.pirates.onegold.address.AddressListener
import com.code.pirates.onegold.baselayer.BaseActivity
import com.code.pirates.onegold.home.ui.MainActivity

class AddressActivity : BaseActivity(),AddressListener {
    companion object {
        val TAG: String = AddressActivity::class.java.simpleName
        var currentFragment = AddressFragment.TAG
    }

    override fun getFragmentPlaceHolder(): Int = R.id.frameContainer
    override fun getLayout(): View = findViewById(R.id.frameContainer)
    override fun getActivityName(): String {return AddressActivity::class.java.simpleName}
    override fun getMainDrawerLayout(): DrawerLayout = findViewById(R.id.drawerLayout)

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address)
        setSupportActionBar(findViewById(R.id.toolbar))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // getDrawable may return null, so the tint and the indicator call are both null-safe.
        val upArrow = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, theme)
        upArrow?.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, theme))
        actionBar?.setHomeAsUpIndicator(upArrow)
        actionBar?.setDisplayShowTitleEnabled(false)
        findViewById<ImageView>(R.id.ic_home).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
        }

        // The first fragment goes into frameContainer under AddressFragment.TAG; the two boolean
        // arguments are both passed as false.
        navigateToFragment(AddressFragment.newInstance(), null, false, AddressFragment.TAG, false)
    }

    override fun openActivity(newActivity: Class<*>) {
        startActivity(Intent(this,newActivity))
    }

    /**
     * The caller reads the "addressId" and "addressRegion" extras from the result Intent once
     * RESULT_OK is set and the activity finishes.
     */
    override fun addressSelected(addressId: Int, addressRegion: String) {
        val intent = Intent()
        intent.putExtra("addressId",addressId)
        intent.putExtra("addressRegion",addressRegion)
        setResult(RESULT_OK,intent)
        finish()
    }
}
