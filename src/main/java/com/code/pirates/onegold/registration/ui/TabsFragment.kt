/*
 * Shows a two-tab registration screen: a TabLayout bound to a ViewPager2 whose pages come from
 * TabsAdapter, with tabs titled email and mobile. The isFromNav flag travels from newInstance
 * through the argument Bundle into onCreate, and then to the adapter when the view is inflated.
 * onAttach caches the host activity, which the tab-title callback later reads strings from. Each
 * onStart records this fragment's TAG in RegistrationActivity.currentFragment and restyles the
 * activity toolbar, so the host must be a RegistrationActivity.
 */
package com.code.pirates.onegold.registration.ui

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModel
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModelFactory
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.fragment_register_tabs.view.*
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class TabsFragment : BaseFragment<RegistrationViewModel>(), KodeinAware {

    override val kodein: Kodein by kodein()
    private val registrationViewModelFactory: RegistrationViewModelFactory by instance()
    /**
     * Created on first use through the injected factory and scoped to this fragment, so it is not
     * shared with the activity or with sibling fragments.
     */
    private val registrationViewModel: RegistrationViewModel by lazy {
        ViewModelProvider(this, registrationViewModelFactory)[RegistrationViewModel::class.java]
    }

    override fun getLayoutId(): Int = R.layout.fragment_register_tabs
    override fun getShimmerLayout(): Int = 0

    override fun getViewModel(): RegistrationViewModel = registrationViewModel

    private var isFromNav: Boolean = false

    companion object {
        /**
         * Simple class name, written into RegistrationActivity.currentFragment on each start.
         */
        val TAG = TabsFragment::class.java.simpleName

        fun newInstance(isFromNav: Boolean): TabsFragment {
            val f = TabsFragment()
            val args = Bundle()
            args.putBoolean("EXTRA_FROM_NAVIGATION_MENU", isFromNav)
            f.arguments = args
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {

            // Falls back to the current false value when the key is absent.
            isFromNav = it.getBoolean("EXTRA_FROM_NAVIGATION_MENU", isFromNav)

        }
    }

    private lateinit var myContext: FragmentActivity

    override fun onAttach(context: Context) {

        // The activity is already set when onAttach runs, so the cast keeps a non-null reference
        // for the tab-title callback.
        myContext = activity as FragmentActivity
        super.onAttach(context)

    }


    override fun onViewInflated() {

        rootView.tab_layout.setSelectedTabIndicatorColor(requireContext().getColor(R.color.colorGoldDark))
        rootView.tab_layout.setTabTextColors(
            ContextCompat.getColorStateList(requireContext(), R.color.colorGoldDark)
        )

        rootView.tab_layout.tabMode = TabLayout.MODE_FIXED
        rootView.tab_layout.isInlineLabel = true

        // Passing childFragmentManager and this fragment's lifecycle ties the pages to this
        // fragment rather than to the activity.
        val adapter = TabsAdapter(childFragmentManager, lifecycle, isFromNav)
        // Set the adapter
        rootView.tabs_viewpager.adapter = adapter

        rootView.tabs_viewpager.isUserInputEnabled = true

        // attach() must run after the adapter is set, because the mediator throws when the pager
        // has no adapter. Positions other than 0 and 1 get no title or icon.
        TabLayoutMediator(rootView.tab_layout, rootView.tabs_viewpager) { tab, position ->
            // Title and icon for each tab position
            when (position) {
                0 -> {
                    tab.text = myContext.getString(R.string.email)
                    tab.setIcon(android.R.drawable.ic_dialog_email)
                }
                1 -> {
                    tab.text = myContext.getString(R.string.mobile)
                    tab.setIcon(R.drawable.ic_mobile)
                }
            }
        }.attach()
    }

    override fun onStart() {
        super.onStart()
        RegistrationActivity.currentFragment = TAG
        updateToolbar()
    }

    @Suppress("DEPRECATION")
    private fun updateToolbar() {

        if (activity == null) return

        val activity = activity as RegistrationActivity

        if (isFromNav) {

            // Tints the back arrow with colorGoldDark under the activity theme before it becomes
            // the up indicator.
            val backIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, activity.theme)
            backIcon?.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, activity.theme))
            activity.supportActionBar?.setHomeAsUpIndicator(backIcon)

        } else {

            val backIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, activity.theme)
            backIcon?.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, activity.theme))
            activity.supportActionBar?.setHomeAsUpIndicator(backIcon)

        }

        // Assumes the activity layout holds R.id.toolbar with a toolbar_title TextView. The title
        // becomes the login string whatever isFromNav is.
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = toolbar.findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = getString(R.string.login)

    }

}
