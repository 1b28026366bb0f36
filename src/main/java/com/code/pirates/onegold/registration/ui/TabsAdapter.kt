/*
 * Supplies two registration pages to a ViewPager2: email at position 0 and mobile at position 1.
 * Each page is created with the adapter's isFromNav flag, and any other position falls back to the
 * email page.
 */
package com.code.pirates.onegold.registration.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabsAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    private var isFromNav: Boolean
) : FragmentStateAdapter(fm, lifecycle) {

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> RegisterFragmentEmail.newInstance(isFromNav)
            1 -> RegisterFragmentMobile.newInstance(isFromNav)
            else -> RegisterFragmentEmail.newInstance(isFromNav)
        }
    }

    override fun getItemCount() = 2
}
