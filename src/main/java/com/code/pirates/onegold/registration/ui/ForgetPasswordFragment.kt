/*
 * Shows a password-reset screen that reads an email and asks the shared registration view model to
 * start a reset, then opens the verification screen when the view model posts a result. The
 * isFromLogin flag comes from newInstance arguments, is read in onCreate, and decides which
 * activity class the host is cast to. The flag is also passed on to the verification screen.
 * onViewInflated registers the observers before the submit listener. Messages from the view
 * model's emptyField are shown to the user.
 */
package com.code.pirates.onegold.registration.ui

import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.profile.ui.ProfileActivity
import com.code.pirates.onegold.registration.model.LoginResponse
import com.code.pirates.onegold.registration.model.RegisterResponse
import com.code.pirates.onegold.registration.model.User
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModel
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModelFactory
import com.code.pirates.onegold.util.Utils
import kotlinx.android.synthetic.main.fragment_forget_password.view.*
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class ForgetPasswordFragment : BaseFragment<RegistrationViewModel>(), KodeinAware {
    /**
     * Stays true only when no arguments bundle exists.
     */
    private var isFromLogin: Boolean = true
    override fun getShimmerLayout(): Int = 0

    override val kodein: Kodein by kodein()
    private val registrationViewModelFactory : RegistrationViewModelFactory by instance()
    /**
     * Built on first access, after Kodein has supplied the factory; ViewModelProvider scoped to
     * this fragment returns the same instance across configuration changes.
     */
    private val registrationViewModel: RegistrationViewModel by lazy {
        ViewModelProvider(this, registrationViewModelFactory).get(RegistrationViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getBoolean returns false when the key is missing, so a bundle without it turns the
            // flag off.
            isFromLogin = it.getBoolean(EXTRA_IS_FROM_LOGIN)
        }
    }

    override fun getViewModel(): RegistrationViewModel = registrationViewModel

    override fun onViewInflated() {
        observeViewModel()
        setListeners()
    }

    private fun setListeners() {
        rootView.btnSubmit.setOnClickListener {
            // Only email is set, from the trimmed username input; all other User fields keep their
            // empty-string defaults.
            val user = User()
            user.email = rootView.etUserName.text.toString().trim()
            registrationViewModel.forgetPassword(user)
        }
    }

    private fun observeViewModel() {
        // Navigation runs for any emitted value, because the response itself is never inspected.
        registrationViewModel.forgetPasswordLiveData.observe(viewLifecycleOwner,
            Observer { response ->
                if (activity != null) {
                    // The screen is hosted either by the login flow or by the profile screen
                    val baseActivity =
                        if (isFromLogin) activity as RegistrationActivity else activity as ProfileActivity
                    // The cast above throws ClassCastException if isFromLogin does not match the
                    // real host activity. VerifyFragment receives the same trimmed email and new,
                    // empty RegisterResponse and LoginResponse objects.
                    baseActivity.navigateToFragment(
                        VerifyFragment.newInstance(true, rootView.etUserName.text.toString().trim(), RegisterResponse(),
                            LoginResponse(), isFromLogin ,false),
                        this.tag, true, VerifyFragment.TAG, true
                    )
                }
            })

        // The emitted value is a string resource id, which getString resolves before it is shown.
        registrationViewModel.emptyField.observe(viewLifecycleOwner, Observer {
            Utils.showMessage(requireContext(), getString(it))
        })

    }


    companion object {
        const val EXTRA_IS_FROM_LOGIN = "EXTRA_IS_FROM_LOGIN"
        val TAG = ForgetPasswordFragment::class.java.simpleName
        /**
         * Passing the flag through arguments lets it survive fragment recreation, unlike a
         * constructor parameter.
         */
        fun newInstance(isFromLogin: Boolean) =
            ForgetPasswordFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_IS_FROM_LOGIN, isFromLogin)
                }
            }
    }

    override fun getLayoutId(): Int = R.layout.fragment_forget_password

    override fun onStart() {
        super.onStart()
        // Set on every start, so the shared value tracks the most recently started screen,
        // including on return.
        RegistrationActivity.currentFragment = TAG
    }

    private fun updateToolbar() {
        if (activity == null) return;
        val registrationActivity = activity as RegistrationActivity
        val upArrow = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, registrationActivity.theme)
        upArrow?.setTint(
            ResourcesCompat.getColor(resources, R.color.colorGoldDark, registrationActivity.theme)
        )
        registrationActivity.supportActionBar?.setHomeAsUpIndicator(upArrow)
    }

}
