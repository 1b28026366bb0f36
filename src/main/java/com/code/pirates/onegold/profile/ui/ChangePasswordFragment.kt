/*
 * Lets the user change their password: the old, new and confirmation passwords are read from three
 * text fields, trimmed into an UpdatePasswordRequest and passed to a ProfileViewModel built from a
 * factory that Kodein injects. Results come back through two LiveData streams on that view model.
 * An update response opens a dialog that can't be cancelled, and an emptyField resource id becomes
 * a message shown through Utils. onViewInflated registers these observers before the click
 * listeners, and both the dialog's OK button and the forget-password button cast the host activity
 * to ProfileActivity.
 */
package com.code.pirates.onegold.profile.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.profile.model.UpdatePasswordRequest
import com.code.pirates.onegold.profile.viewmodel.ProfileViewModel
import com.code.pirates.onegold.profile.viewmodel.ProfileViewModelFactory
import com.code.pirates.onegold.registration.ui.ForgetPasswordFragment
import com.code.pirates.onegold.util.Utils
import com.google.android.material.button.MaterialButton

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class ChangePasswordFragment : BaseFragment<ProfileViewModel>(), KodeinAware {
    override val kodein by kodein()
    private val profileViewModelFactory: ProfileViewModelFactory by instance<ProfileViewModelFactory>()
    private val profileViewModel: ProfileViewModel by lazy {
        // The lazy block defers creation until first use, after the injected factory is reachable.
        // ViewModelProvider scoped to this fragment returns the same instance for as long as the
        // fragment's ViewModelStore lives.
        ViewModelProvider(this, profileViewModelFactory)[ProfileViewModel::class.java]
    }

    companion object {
        val TAG: String = ChangePasswordFragment::class.java.simpleName

        /**
         * Arguments are an empty Bundle, so no values reach the new fragment.
         */
        fun newInstance(): ChangePasswordFragment {
            val args = Bundle()
            val fragment = ChangePasswordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
        }
    }

    override fun getViewModel() = profileViewModel

    override fun getLayoutId(): Int = R.layout.fragment_change_password

    override fun onViewInflated() {
        observeViewModel()
        setListeners()
    }

    private fun setListeners() {
        rootView.findViewById<LinearLayout>(R.id.btnSubmit).setOnClickListener {
            val updatePasswordRequest = UpdatePasswordRequest()
            // Every field is trimmed, so input made only of spaces reaches the view model as an
            // empty string.
            updatePasswordRequest.oldPassword = rootView.findViewById<EditText>(R.id.etOldPassword).text.toString().trim()
            updatePasswordRequest.password = rootView.findViewById<EditText>(R.id.etNewPassword).text.toString().trim()
            updatePasswordRequest.passwordConfirmation = rootView.findViewById<EditText>(R.id.etConfirmPassword).text.toString().trim()
            // The request goes out on every tap, and nothing here waits for it. The outcome
            // arrives only through the observers registered in observeViewModel.
            profileViewModel.updatePassword(updatePasswordRequest)
        }

        rootView.findViewById<MaterialButton>(R.id.btnForgetPassword).setOnClickListener {
            // Skips navigation when the fragment is detached. The cast requires the host to be
            // ProfileActivity and throws ClassCastException otherwise.
            if (null != activity) {
                (activity as ProfileActivity).navigateToFragment(
                    ForgetPasswordFragment.newInstance(false),
                    tag,
                    true,
                    ForgetPasswordFragment.TAG,
                    true
                )
            }
        }
    }

    private fun showDialog(message: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_base_alert, null, false)
        val textView: TextView = view.findViewById(R.id.tvMessage)
        val button: MaterialButton = view.findViewById(R.id.btnOk)
        button.visibility = View.VISIBLE

        textView.text = message
        // The dialog can't be cancelled, so only the OK button closes it. That button dismisses
        // the dialog and then calls the activity's onBackPressed, leaving this screen.
        val alertDialog = Dialog(requireContext())
        alertDialog.setCancelable(false)
        alertDialog.setContentView(view)
        val window: Window? = alertDialog.window
        // A transparent window background lets the inflated alert layout show without the default
        // dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        alertDialog.show()

        button.setOnClickListener {
            if (null != activity) {
                alertDialog.dismiss()
                (activity as ProfileActivity).onBackPressed()
            }
        }
    }

    private fun observeViewModel() {
        // Observers bound to viewLifecycleOwner are removed when the view is destroyed, so a late
        // response never reaches a dead view. A null message shows as empty dialog text.
        profileViewModel.updatePasswordLiveData.observe(viewLifecycleOwner, Observer { baseResponse ->
            showDialog(baseResponse.message ?: "")
        })

        // emptyField carries a string resource id, which getString turns into text before it is
        // shown.
        profileViewModel.emptyField.observe(viewLifecycleOwner, Observer { errorResourceId ->
            Utils.showMessage(requireContext(), getString(errorResourceId))
        })
    }

    override fun onStart() {
        super.onStart()
        updateToolbar()
    }

    private fun updateToolbar() {
        if (activity == null) {
            return
        }

        (activity as ProfileActivity).apply { }
    }

    override fun getShimmerLayout(): Int = 0
}
