/*
 * Lets the user set a new password with a token passed in the fragment arguments. newInstance
 * packs the token and whether the caller came from login into a Bundle, and onCreate unpacks it.
 * onViewInflated then registers the observers and the submit listener. Tapping submit builds a
 * ResetPasswordRequest from the trimmed field text and hands it to a fragment-scoped
 * RegistrationViewModel. A result on resetPasswordLiveData opens a blocking dialog whose OK button
 * relaunches RegistrationActivity and finishes the host, while emptyField string ids are shown
 * through Utils.showMessage.
 */
package com.code.pirates.onegold.registration.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.profile.ui.ProfileActivity
import com.code.pirates.onegold.registration.model.ResetPasswordRequest
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModel
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModelFactory
import com.code.pirates.onegold.util.Utils
import com.google.android.material.button.MaterialButton
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class ResetPasswordFragment : BaseFragment<RegistrationViewModel>(), KodeinAware {
    override val kodein by kodein()
    private val registrationViewModelFactory: RegistrationViewModelFactory by instance()
    /**
     * The ViewModel is built on first use rather than at construction, from the injected factory,
     * and is scoped to this fragment.
     */
    private val registrationViewModel by lazy {
        ViewModelProvider(
            this, registrationViewModelFactory
        )[RegistrationViewModel::class.java]
    }

    override fun getViewModel(): RegistrationViewModel = registrationViewModel

    override fun getLayoutId(): Int = R.layout.fragment_reset_password

    override fun getShimmerLayout(): Int = 0


    /**
     * This stays empty when the fragment has no arguments.
     */
    private var token = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments both fields keep their initial values: the token stays empty and
        // isFromLogin stays true.
        arguments?.let {
            token = it.getString(EXTRA_TOKEN, "")
            // If a bundle is present but lacks the key, getBoolean returns false rather than the
            // true initial value.
            isFromLogin = it.getBoolean(EXTRA_IS_FROM_LOGIN)
        }
    }

    /**
     * The initializer runs at construction, before onCreate, so it does not overwrite the value
     * read from the arguments.
     */
    private var isFromLogin = true

    override fun onViewInflated() {
        observeViewModel()
        setListeners()
    }

    private fun setListeners() {
        // Each tap builds a fresh request and sends the fields as typed, apart from trimming; no
        // check happens in this method.
        rootView.findViewById<LinearLayout>(R.id.btnSubmit).setOnClickListener {
            val resetPasswordRequest = ResetPasswordRequest()
            resetPasswordRequest.token = token
            resetPasswordRequest.password = rootView.findViewById<EditText>(
                R.id.etNewPassword
            ).text.toString().trim()
            resetPasswordRequest.passwordConfirmation = rootView.findViewById<EditText>(
                R.id.etConfirmPassword
            ).text.toString().trim()
            registrationViewModel.resetPassword(resetPasswordRequest)
        }
    }

    /**
     * The view is inflated with a null root because the Dialog supplies its own window as the
     * parent.
     */
    @SuppressLint("InflateParams")
    private fun showDialog(message: String) {
        val customAlertDialogFragmentView = LayoutInflater
            .from(context)
            .inflate(R.layout.fragment_base_alert, null, false)
        val customAlertMessage =
            customAlertDialogFragmentView.findViewById<TextView>(R.id.tvMessage)
        val customAlertButtonOk =
            customAlertDialogFragmentView.findViewById<MaterialButton>(R.id.btnOk)
        customAlertButtonOk.visibility = View.VISIBLE
        customAlertMessage.text = message
        val customAlertDialogFragment = Dialog(requireContext())
        // The dialog cannot be cancelled, so the OK button is its only way out.
        customAlertDialogFragment.setCancelable(false)
        customAlertDialogFragment.setContentView(customAlertDialogFragmentView)
        // A transparent window background lets the inflated layout's own background and shape
        // show.
        customAlertDialogFragment.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        customAlertDialogFragment.show()
        customAlertButtonOk.setOnClickListener {
            // If the fragment is no longer attached, the tap does nothing and the dialog stays
            // open.
            activity?.let {
                // The cast below follows isFromLogin: true requires a RegistrationActivity host,
                // false requires a ProfileActivity host, and any other host throws
                // ClassCastException.
                customAlertDialogFragment.dismiss()
                // Either way, restart the registration flow from the login screen
                if (isFromLogin) {
                    (it as RegistrationActivity).startActivity(
                        Intent(
                            activity,
                            RegistrationActivity::class.java
                        )
                    )
                    // Finishing the host means back does not return to the reset screen.
                    it.finish()
                } else {
                    (it as ProfileActivity).startActivity(
                        Intent(
                            activity,
                            RegistrationActivity::class.java
                        )
                    )
                    it.finish()
                }
            }
        }
    }

    private fun observeViewModel() {
        registrationViewModel.resetPasswordLiveData.observe(viewLifecycleOwner) {
            // A null message is shown as empty text.
            showDialog(it.message ?: "")
        }
        registrationViewModel.emptyField.observe(viewLifecycleOwner) {
            // The emitted value is a string resource id, resolved here.
            Utils.showMessage(requireContext(), getString(it))
        }
    }

    override fun onStart() {
        super.onStart()
        // Writes the shared static tag each time the fragment becomes visible, so the
        // activity-wide state names this screen.
        RegistrationActivity.currentFragment = TAG
    }

    private fun updateToolbar() {
        val registrationActivity = activity as RegistrationActivity? ?: return
        val iconHome = ResourcesCompat.getDrawable(
            resources, R.drawable.ic_arrow_back, registrationActivity.theme
        )
        iconHome?.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, registrationActivity.theme))
        registrationActivity.supportActionBar?.setHomeAsUpIndicator(iconHome)
    }



    companion object {
        val TAG: String = ResetPasswordFragment::class.java.simpleName
        const val EXTRA_TOKEN = "EXTRA_TOKEN"
        const val EXTRA_IS_FROM_LOGIN = "EXTRA_IS_FROM_LOGIN"
        /**
         * The values travel in the arguments Bundle, so onCreate can read them again after the
         * fragment is recreated.
         */
        fun newInstance(token: String, isFromLogin: Boolean): ResetPasswordFragment {
            val args = Bundle()
            args.putString(EXTRA_TOKEN, token)
            args.putBoolean(EXTRA_IS_FROM_LOGIN, isFromLogin)
            val fragment = ResetPasswordFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
