/*
 * Displays terms text loaded through RegistrationViewModel and lets the user pull to refresh and
 * load it again. The fetch starts in onCreate, while the observer attached in onViewInflated, tied
 * to the view lifecycle, writes each result into tvTerms. The isFromRegistration argument, true by
 * default, picks the host, RegistrationActivity or CartActivity. The currentFragment bookkeeping
 * in onStart and the toolbar cast both depend on that choice.
 */
package com.code.pirates.onegold.registration.ui

import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.cart.ui.CartActivity
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModel
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModelFactory
import kotlinx.android.synthetic.main.fragment_terms.view.*
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class TermsFragment : BaseFragment<RegistrationViewModel>(), KodeinAware {

    override val kodein: Kodein by kodein()
    private val registrationViewModelFactory: RegistrationViewModelFactory by instance()
    private val registrationViewModel: RegistrationViewModel by lazy {
        ViewModelProvider(this, registrationViewModelFactory)[RegistrationViewModel::class.java]
    }

    override fun getLayoutId(): Int = R.layout.fragment_terms
    override fun getShimmerLayout(): Int = 0
    override fun getViewModel(): RegistrationViewModel = registrationViewModel

    private var isFromRegistration: Boolean = true

    companion object {

        val TAG: String = TermsFragment::class.java.simpleName
        val EXTRA_OPENED_FROM_REGISTER_FRAGMENT: String = "EXTRA_OPENED_FROM_REGISTER_FRAGMENT"

        fun newInstance(isFromRegistration: Boolean = true): TermsFragment {
            val f = TermsFragment()
            val args = Bundle()
            args.putBoolean(EXTRA_OPENED_FROM_REGISTER_FRAGMENT, isFromRegistration)
            f.arguments = args
            return f
        }

    }

    override fun onViewInflated() {

        setRefreshListener()
        observeViewModel()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {

            isFromRegistration = it.getBoolean(EXTRA_OPENED_FROM_REGISTER_FRAGMENT, isFromRegistration)

        }

        // Requested once per fragment creation. When the view is rebuilt, its new observer
        // receives the last loaded terms from the LiveData without a second request.
        registrationViewModel.getTerms()
    }

    private fun setRefreshListener() {

        rootView.srl.setOnRefreshListener {

            if (rootView.srl.isRefreshing) {

                // The spinner is hidden at once rather than when data arrives. The old text is
                // blanked, so the screen stays empty until the observer receives the new terms.
                rootView.srl.isRefreshing = false

                rootView.tvTerms.text = ""
                registrationViewModel.getTerms()
            }
        }
    }


    override fun onStart() {
        super.onStart()

        if (isFromRegistration) {

            // From registration, RegisterFragment's tag is recorded instead of this fragment's own
            // TAG. From the cart, this fragment's TAG goes to CartActivity.
            RegistrationActivity.currentFragment = RegisterFragment.TAG

        } else {

            CartActivity.currentFragment = TAG

        }
        updateToolbar()

    }

    @Suppress("DEPRECATION")
    private fun updateToolbar() {

        if (activity == null) return

        if (isFromRegistration) {

            // isFromRegistration must match the host: true needs RegistrationActivity, false needs
            // CartActivity, else the cast throws.
            val activity = activity as RegistrationActivity

            // Tints the back arrow with colorGoldDark using the host's theme before setting it as
            // the up indicator.
            val backIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, activity.theme)
            backIcon?.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, activity.theme))

            activity.supportActionBar?.setHomeAsUpIndicator(backIcon)

        } else {

            val activity = activity as CartActivity

            val backIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, activity.theme)
            backIcon?.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, activity.theme))

            activity.supportActionBar?.setHomeAsUpIndicator(backIcon)

        }

    }

    private fun observeViewModel() {

        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed and a
        // rebuilt view does not collect duplicate observers.
        registrationViewModel.termsLiveData.observe(viewLifecycleOwner) {

            rootView.tvTerms.text = it.termsText

        }
    }



}
