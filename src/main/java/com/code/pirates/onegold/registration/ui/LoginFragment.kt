/*
 * Shows the login screen, sends the typed user name and password to a RegistrationViewModel and
 * reacts to its results through LiveData observers. Each login tap sets a flag and, when both
 * fields are filled, builds a Smart Lock Credential. If the success result has verified equal to
 * 1, that credential is saved through the Google Credentials API; if the login fails, the
 * credential is deleted. After a successful login, MainActivity replaces the registration
 * activity. A GoogleApiClient built in onCreate is auto-managed by the host activity and used by
 * the save and delete calls, and save failures that offer a resolution launch it with RC_SAVE.
 */
package com.code.pirates.onegold.registration.ui

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.APIException
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.registration.model.User
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModel
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModelFactory
import com.code.pirates.onegold.util.Utils
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status
import com.google.android.material.button.MaterialButton
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class LoginFragment : BaseFragment<RegistrationViewModel>(), KodeinAware,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    companion object {

        val TAG: String = LoginFragment::class.java.simpleName
        /**
         * Stores isFromNav in the arguments Bundle so it survives fragment recreation. onCreate
         * reads it back, and it is then passed on to TabsFragment.
         */
        fun newInstance(isFromNav: Boolean): LoginFragment {
            val fragment = LoginFragment()
            val args = Bundle()
            args.putBoolean("EXTRA_FROM_NAVIGATION_MENU", isFromNav)
            fragment.arguments = args
            return fragment
        }
    }

    override val kodein: Kodein by kodein()
    private val registrationViewModelFactory: RegistrationViewModelFactory by instance()
    /**
     * Lazy, so the provider is only touched after Kodein has injected the factory. Scoping it to
     * this fragment gives the fragment its own ViewModel rather than one shared with the activity.
     */
    private val registrationViewModel: RegistrationViewModel by lazy {
        ViewModelProvider(this, registrationViewModelFactory).get(RegistrationViewModel::class.java)
    }

    /**
     * Request codes handed to startResolutionForResult and matched again in onActivityResult.
     */
    private val RC_SAVE = 1
    private val RC_READ = 3

    /**
     * Set on each login tap and cleared by the first error or empty-field message, so each tap
     * shows at most one of those messages.
     */
    private var loginClicked = false
    /**
     * Assigned only when both trimmed fields are non-empty.
     */
    private lateinit var credential : Credential

    private var mIsResolving: Boolean = false
    private var isFromNav = false

    private var mGoogleApiClient: GoogleApiClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Uses the current false value as the default, so a missing extra leaves isFromNav
            // false.
            isFromNav = it.getBoolean("EXTRA_FROM_NAVIGATION_MENU", isFromNav)
        }

        // enableAutoManage ties the client's connect and disconnect to the host activity's
        // lifecycle. The cast means the fragment must be hosted by RegistrationActivity.
        mGoogleApiClient = GoogleApiClient.Builder(requireContext())
            .addConnectionCallbacks(this)
            .enableAutoManage(activity as RegistrationActivity, 0, this)
            .addApi(Auth.CREDENTIALS_API)
            .build()
    }

    override fun getViewModel(): RegistrationViewModel {
        return registrationViewModel
    }

    /**
     * Observers are registered before listeners, so results from the first tap already have a
     * subscriber.
     */
    override fun onViewInflated() {
        observeViewModel()
        setListeners()
    }

    private fun setListeners() {
        // Opens TabsFragment and forwards isFromNav so that screen knows how it was reached.
        rootView.findViewById<MaterialButton>(R.id.btnRegister).setOnClickListener {
            if (activity != null) {
                (activity as RegistrationActivity).navigateToFragment(
                    TabsFragment.newInstance(isFromNav), this.tag, true, TabsFragment.TAG, true
                )
            }
        }

        rootView.findViewById<LinearLayout>(R.id.btnLogin).setOnClickListener {
            loginClicked = true
            // Both fields are trimmed, so input made only of spaces counts as empty.
            val userName: String = rootView.findViewById<EditText>(R.id.etUserName).text.trim().toString()
            val password: String = rootView.findViewById<EditText>(R.id.etPassword).text.trim().toString()
            val user = User(
                userName = userName,
                password = password
            )
            // The credential is built only when both values are present, while login is still sent
            // so the ViewModel can report an empty field.
            if (userName.isNotEmpty()) {
                if (password.isNotEmpty()) {
                    credential = Credential.Builder(userName)
                        .setPassword(password)
                        .build()
                }
            }
            registrationViewModel.login(user)
        }

        rootView.findViewById<MaterialButton>(R.id.btnForgetPassword).setOnClickListener {
            // Sets a gold-tinted back arrow and the forget-password title on the activity toolbar
            // before replacing this fragment.
            if (activity != null) {
                val navBackIcon: Drawable? = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_arrow_back,
                    (activity as RegistrationActivity).theme
                )
                navBackIcon?.setTint(
                    ResourcesCompat.getColor(
                        resources, R.color.colorGoldDark,
                        (activity as RegistrationActivity).theme
                    )
                )

                (activity as RegistrationActivity).supportActionBar?.setHomeAsUpIndicator(
                    navBackIcon
                )

                (activity as RegistrationActivity).findViewById<Toolbar>(R.id.toolbar)
                    .findViewById<TextView>(R.id.toolbar_title)
                    .text = getString(R.string.forget_password)
                (activity as RegistrationActivity).navigateToFragment(
                    ForgetPasswordFragment.newInstance(true), this.tag, true, ForgetPasswordFragment.TAG, true
                )
            }
        }
    }

    private fun observeViewModel() {
        // On a failed login, shows the exception text and removes the credential built for this
        // attempt from Smart Lock when Google services are available. The message must be non-null
        // because of the !! operator.
        registrationViewModel.errorLiveData.observe(viewLifecycleOwner, Observer { e: APIException ->
            if (loginClicked) {
                loginClicked = false
                Utils.showMessage(requireContext(), e.message!!)
                if (activity != null) {
                    if ((activity as RegistrationActivity).HAS_GOOGLE_SERVICES) {
                        deleteCredential(credential)
                    }
                }
            }
        })

        // The emitted Int is used as a string resource id, so the ViewModel names which message to
        // show.
        registrationViewModel.emptyField.observe(viewLifecycleOwner, Observer { it: Int ->
            if (loginClicked) {
                loginClicked = false
                Utils.showMessage(requireContext(), getString(it))
            }
        })

        // A verified value of 1 is the only case that stores the credential. The host activity is
        // then finished so back does not return to login.
        registrationViewModel.loginLiveData.observe(viewLifecycleOwner, Observer {
            if (activity != null) {
                if ((activity as RegistrationActivity).HAS_GOOGLE_SERVICES) {
                    if (it.verified == 1) {
                        saveCredential(credential)
                    }
                }
            }
            (activity as RegistrationActivity).run {
                startActivity(Intent(requireContext(), MainActivity::class.java))
                finish()
            }
        })
    }

    private fun saveCredential(credential: Credential) {
        // The save runs asynchronously. A failure that carries a resolution starts the user-facing
        // save prompt under RC_SAVE.
        Auth.CredentialsApi.save(mGoogleApiClient, credential).setResultCallback { status ->
            if (status.isSuccess) {
                Log.d(TAG, "Credential saved")
            } else {
                Log.d(TAG, "Attempt to save credential failed " + status.statusMessage + " " + status.statusCode)
                if (status.hasResolution()) {
                    Log.d(TAG, "STATUS: RESOLVING")

                    try {
                        status.startResolutionForResult(activity as RegistrationActivity, RC_SAVE)
                        mIsResolving = true
                    } catch (e: IntentSender.SendIntentException) {
                        Log.e(TAG, "STATUS: Failed to send resolution.", e)
                    }
                }
                // When the prompt above started, mIsResolving is already true and this call only
                // logs and returns. When sending threw, it tries the same resolution once more.
                resolveResult(status, RC_SAVE)
            }
        }
    }

    /**
     * The mIsResolving guard keeps a second resolution from starting while one is marked as in
     * progress.
     */
    private fun resolveResult(status: Status, requestCode: Int) {
        if (mIsResolving) {
            Log.w(TAG, "resolveResult: already resolving.")
            return
        }

        Log.d(TAG, "Resolving: $status")
        if (status.hasResolution()) {
            Log.d(TAG, "STATUS: RESOLVING")
            try {
                status.startResolutionForResult(activity as RegistrationActivity, requestCode)
                mIsResolving = true
            } catch (e: IntentSender.SendIntentException) {
                Log.e(TAG, "STATUS: Failed to send resolution.", e)
            }

        }
    }

    private fun deleteCredential(credential: Credential) {
        // The outcome is only logged, so a failed delete leaves the login flow unchanged.
        Auth.CredentialsApi.delete(mGoogleApiClient, credential).setResultCallback { status ->
            if (status.isSuccess) {
                Log.d(TAG, "Credential successfully deleted.")
            } else {
                Log.d(TAG, "Credential not deleted successfully.")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            RC_READ -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The !! operators throw if the result Intent or its credential extra is
                    // missing.
                    data!!.getParcelableExtra<Credential>(Credential.EXTRA_KEY)!!
                } else {
                    Log.e(TAG, "Credential Read: NOT OK")
                }
            }
        }

        when (requestCode) {
            RC_SAVE -> {
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "SAVE: OK")
                    // RESULT_OK means the user accepted the save prompt started by saveCredential.
                    Toast.makeText(requireContext(), "Credentials saved", Toast.LENGTH_SHORT).show()
                } else {
                    Log.e(TAG, "SAVE: Canceled by user")
                }
            }
        }
    }

    override fun onConnected(bundle: Bundle?) {
    }

    override fun onConnectionSuspended(i: Int) {

    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    override fun onStart() {
        super.onStart()
        // Records this screen in the activity's static currentFragment each time it becomes
        // visible, including when it is shown again from the back stack.
        RegistrationActivity.currentFragment = TAG
        updateToolbar()
    }

    /**
     * Returns early when the fragment is detached, since every step needs the host activity. Sets
     * a gold-tinted back arrow and the login title on the toolbar.
     */
    private fun updateToolbar() {
        if (activity == null)
            return

        if (isFromNav) {
            val navBackIcon: Drawable? = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_arrow_back,
                (activity as RegistrationActivity).theme
            )
            navBackIcon?.setTint(
                ResourcesCompat.getColor(
                    resources, R.color.colorGoldDark,
                    (activity as RegistrationActivity).theme
                )
            )

            (activity as RegistrationActivity).supportActionBar?.setHomeAsUpIndicator(
                navBackIcon
            )
        } else {
            val navBackIcon: Drawable? = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_arrow_back,
                (activity as RegistrationActivity).theme
            )
            navBackIcon?.setTint(
                ResourcesCompat.getColor(
                    resources, R.color.colorGoldDark,
                    (activity as RegistrationActivity).theme
                )
            )

            (activity as RegistrationActivity).supportActionBar?.setHomeAsUpIndicator(
                navBackIcon
            )
        }
        (activity as RegistrationActivity).findViewById<Toolbar>(R.id.toolbar)
            .findViewById<TextView>(R.id.toolbar_title)
            .text = getString(R.string.login)
    }

    override fun getLayoutId(): Int = R.layout.fragment_login

    override fun getShimmerLayout(): Int = 0
}
