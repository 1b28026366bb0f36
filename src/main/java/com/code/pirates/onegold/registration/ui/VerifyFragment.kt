/*
 * Collects a six-digit verification code and sends it, with the email passed in, to the
 * registration view model. When the reply carries a token, it either opens password reset or saves
 * the user's profile and opens the main screen, depending on the entry flags. The third tap on
 * "resend" starts a five-minute lock-out countdown. The end time of that countdown is kept in
 * SharedPrefManager as a wall-clock stamp plus the time left, so a new view can resume it.
 * onCreate must read the arguments from newInstance before the view code uses the email and flags.
 */
package com.code.pirates.onegold.registration.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.profile.ui.ProfileActivity
import com.code.pirates.onegold.registration.UserType
import com.code.pirates.onegold.registration.model.LoginResponse
import com.code.pirates.onegold.registration.model.RegisterResponse
import com.code.pirates.onegold.registration.model.User
import com.code.pirates.onegold.registration.model.VerifyRequest
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModel
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModelFactory
import com.code.pirates.onegold.util.SharedPrefManager
import com.code.pirates.onegold.util.Utils
import com.github.gongw.VerifyCodeView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class VerifyFragment : BaseFragment<RegistrationViewModel>(), KodeinAware {
    override val kodein: Kodein by kodein()

    private val registrationViewModelFactory: RegistrationViewModelFactory by instance()

    /**
     * Created lazily so the Kodein-injected factory is resolved on first use and not while the
     * fragment is being constructed.
     */
    private val registrationViewModel: RegistrationViewModel by lazy {
        ViewModelProvider(
            this,
            registrationViewModelFactory
        ).get(RegistrationViewModel::class.java)
    }

    /**
     * These flags come from the arguments. isFromLogin is true by default, so it stays true if no
     * arguments were supplied.
     */
    private var isFromForgotPassword: Boolean = false
    private var isFromRegister: Boolean = false
    /**
     * The remaining time most recently written to preferences. 0 means nothing has been saved yet
     * for the running timer.
     */
    private var lastSavedRemainingMilli: Long = 0L
    /**
     * Updated on every countdown tick. It is the value persisted as the time left.
     */
    private var remainingTimeMilli: Long = 0L
    /**
     * Counts resend taps since the last lock-out ended. It lives only in memory, so a recreated
     * fragment starts counting from zero again.
     */
    private var resendCount: Int = 0
    private var timer: CountDownTimer? = null
    private var email: String = ""
    private var isFromLogin: Boolean = true
    private var registerResponse: RegisterResponse = RegisterResponse()
    private var loginResponse: LoginResponse = LoginResponse()


    override fun getViewModel(): RegistrationViewModel = registrationViewModel

    override fun getLayoutId(): Int = R.layout.fragment_verify

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // This literal key must match the one newInstance writes, since no constant is defined
            // for it.
            isFromLogin = it.getBoolean("EXTRA_IS_FROM_LOGIN")
            isFromForgotPassword = it.getBoolean(EXTRA_IS_FROM_FORGOT_PASSWORD)
            email = it.getString(EXTRA_EMAIL, "")
            registerResponse = it.getSerializable(EXTRA_REGISTER_RESPONSE) as RegisterResponse
            isFromRegister = it.getBoolean(EXTRA_IS_FROM_REGISTER)
            loginResponse = it.getSerializable(EXTRA_LOGIN_RESPONSE) as LoginResponse
        }
    }

    override fun onViewInflated() {
        observeViewModel()
        setListeners()
        val currentTime = System.currentTimeMillis()
        // A missing preference falls back to 0, which sends control to the "no active lock-out"
        // branch below.
        val exitTime = SharedPrefManager.read("PREF_VERIFY_EXIT_TIME", 0L) ?: 0L
        val remainingTime = SharedPrefManager.read("PREF_VERIFY_REMAINING_TIME", 0L) ?: 0L
        val passedTimeMilli = currentTime - exitTime
        Log.d("gggg_currentTime", currentTime.toString())
        Log.d("gggg_exitTime", exitTime.toString())
        Log.d("gggg_remaining", remainingTime.toString())
        Log.d("gggg_passedTime", passedTimeMilli.toString())
        // Resume the resend lock-out timer if it had not run out while the screen was closed
        if (remainingTime > 0 && passedTimeMilli < remainingTime) {
            // Worked example: 120000 ms were left when the stamp was written 30000 ms ago, so the
            // countdown resumes at 90000 ms.
            lastSavedRemainingMilli = remainingTime - passedTimeMilli
            remainingTimeMilli = lastSavedRemainingMilli
            rootView.findViewById<LinearLayout>(R.id.linearResend).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.linearTimer).visibility = View.VISIBLE
            startTimer(remainingTimeMilli)
        } else {
            // Clears expired or absent state, so a stale stamp cannot revive the lock-out on a
            // later visit.
            remainingTimeMilli = 0
            lastSavedRemainingMilli = 0
            rootView.findViewById<LinearLayout>(R.id.linearResend).visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(R.id.linearTimer).visibility = View.GONE
            SharedPrefManager.write("PREF_VERIFY_EXIT_TIME", 0L)
            SharedPrefManager.write("PREF_VERIFY_REMAINING_TIME", 0L)
        }
    }

    private fun setListeners() {
        rootView.findViewById<LinearLayout>(R.id.btnSubmit).setOnClickListener {
            // Submits only when exactly six characters are entered. Any other count ignores the
            // tap without a message.
            if (rootView.findViewById<VerifyCodeView>(R.id.codeView).vcTextCount == 6) {
                val verifyRequest = VerifyRequest()
                verifyRequest.code = rootView.findViewById<VerifyCodeView>(R.id.codeView).vcText
                verifyRequest.email = email
                registrationViewModel.verify(verifyRequest)
            }
        }

        // Requesting a new code reuses the forget-password call with only the email filled in.
        rootView.findViewById<TextView>(R.id.tvResend).setOnClickListener {
            val user = User()
            user.email = email
            registrationViewModel.forgetPassword(user)
            resendCount++
            Utils.showMessage(requireContext(), getString(R.string.newCodeResent))
            // With count > 2, the third tap (count 3) and any tap after it starts a lock-out of 5
            // × 60 × 1000 = 300000 ms. The count is reset only in onFinish.
            if (resendCount > 2) {
                rootView.findViewById<LinearLayout>(R.id.linearResend).visibility = View.GONE
                rootView.findViewById<LinearLayout>(R.id.linearTimer).visibility =
                    View.VISIBLE
                startTimer(5 * 60 * 1000L)
            }
        }
    }

    /**
     * Ticks every 1000 ms. Each call replaces the stored timer reference, and onDestroyView
     * cancels whichever timer is stored there.
     */
    fun startTimer(millis: Long) {
        timer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                remainingTimeMilli = millisUntilFinished
                rootView.findViewById<TextView>(R.id.tvTimer).text =
                    convertMillisToHHmmss(millisUntilFinished)
                // The first tick after a fresh start only records a baseline and writes nothing. A
                // resumed timer already has a baseline from onViewInflated.
                if (lastSavedRemainingMilli == 0L)
                    lastSavedRemainingMilli = millisUntilFinished
                else {
                    // Persist the remaining time about once per second so it survives leaving the screen
                    if (millisUntilFinished < lastSavedRemainingMilli - 1000) {
                        // The current wall-clock time is saved with the time left, so
                        // onViewInflated can subtract the time that passed while the screen was
                        // closed.
                        lastSavedRemainingMilli = millisUntilFinished
                        SharedPrefManager.write("PREF_VERIFY_EXIT_TIME", System.currentTimeMillis())
                        SharedPrefManager.write("PREF_VERIFY_REMAINING_TIME", remainingTimeMilli)
                        Log.d("dddddddd", remainingTimeMilli.toString())
                    }
                }
            }

            // When the countdown ends, the persisted state is cleared and the resend count is
            // reset, so three more resends are allowed before the next lock-out.
            override fun onFinish() {
                SharedPrefManager.write("PREF_VERIFY_EXIT_TIME", 0L)
                SharedPrefManager.write("PREF_VERIFY_REMAINING_TIME", 0L)
                resendCount = 0
                remainingTimeMilli = 0L
                lastSavedRemainingMilli = 0L
                rootView.findViewById<LinearLayout>(R.id.linearResend).visibility =
                    View.VISIBLE
                rootView.findViewById<LinearLayout>(R.id.linearTimer).visibility = View.GONE
            }

        }.start()
    }

    /**
     * Treats the duration as an instant after the epoch and formats it in UTC, so the time-zone
     * offset does not shift it. Example: 300000 ms formats as "00:05:00". Durations of 24 hours or
     * more would wrap, but the countdowns here are at most five minutes.
     */
    fun convertMillisToHHmmss(milliseconds: Long): String {
        val date = Date(milliseconds)
        val formatter = SimpleDateFormat("HH:mm:ss")
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"))
        return formatter.format(date)
    }

    private fun observeViewModel() {
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed. The
        // activity check skips replies that arrive after the fragment has detached.
        registrationViewModel.verifyLiveData.observe(viewLifecycleOwner, Observer { verifyResponse ->
            if (activity != null) {
                // A reply with a null or empty token causes no navigation.
                if (!verifyResponse.token.isNullOrEmpty()) {
                    // For password reset, the host activity is assumed from isFromLogin:
                    // RegistrationActivity when coming from login, ProfileActivity otherwise. The
                    // token is handed on to ResetPasswordFragment.
                    if (isFromForgotPassword) {
                        if (isFromLogin) {
                            (activity as RegistrationActivity).navigateToFragment(
                                ResetPasswordFragment.newInstance(
                                    verifyResponse.token ?: "", isFromLogin
                                ), tag, true, ResetPasswordFragment.TAG, true
                            )
                        } else {
                            (activity as ProfileActivity).navigateToFragment(
                                ResetPasswordFragment.newInstance(
                                    verifyResponse.token ?: "", isFromLogin
                                ), tag, true, ResetPasswordFragment.TAG, true
                            )
                        }
                    } else {
                        // The profile is taken from whichever response matches the entry path.
                        // Then MainActivity is opened and RegistrationActivity is finished, so
                        // this branch expects RegistrationActivity as host.
                        if (isFromRegister)
                            updateShared(registerResponse)
                        else
                            updateShared(loginResponse)
                        startActivity(
                            Intent(
                                activity as RegistrationActivity,
                                MainActivity::class.java
                            )
                        )
                        (activity as RegistrationActivity).finish()
                    }
                }
            }
        })

        // The view model emits string resource IDs, and each one is shown as a message.
        registrationViewModel.emptyField.observe(viewLifecycleOwner, Observer { resourceId ->
            Utils.showMessage(requireContext(), getString(resourceId))
        })
    }

    /**
     * Writes only the fields that are non-null, so earlier stored values stay in place for missing
     * ones. The user type is always set to USER.
     */
    private fun updateShared(user: LoginResponse) {
        user.id?.let {
            SharedPrefManager.write("PREF_USER_ID", it)
        }
        user.email?.let {
            SharedPrefManager.write("PREF_USER_EMAIL", it)
        }
        user.name?.let {
            SharedPrefManager.write("PREF_USER_NAME", it)
        }
        user.phone?.let {
            SharedPrefManager.write("PREF_USER_PHONE", it)
        }
        user.photoPath?.let {
            SharedPrefManager.write("PREF_USER_IMAGE_PATH", it)
        }
        user.userName?.let {
            SharedPrefManager.write("PREF_USER_USERNAME", it)
        }
        SharedPrefManager.write("PREF_USER_TYPE", UserType.USER.value)
    }

    /**
     * Same mapping as the LoginResponse overload, applied to the register reply.
     */
    private fun updateShared(user: RegisterResponse) {
        user.id?.let {
            SharedPrefManager.write("PREF_USER_ID", it)
        }
        user.email?.let {
            SharedPrefManager.write("PREF_USER_EMAIL", it)
        }
        user.name?.let {
            SharedPrefManager.write("PREF_USER_NAME", it)
        }
        user.phone?.let {
            SharedPrefManager.write("PREF_USER_PHONE", it)
        }
        user.photoPath?.let {
            SharedPrefManager.write("PREF_USER_IMAGE_PATH", it)
        }
        user.userName?.let {
            SharedPrefManager.write("PREF_USER_USERNAME", it)
        }
        SharedPrefManager.write("PREF_USER_TYPE", UserType.USER.value)
    }

    override fun getShimmerLayout(): Int = 0

    override fun onDestroyView() {
        super.onDestroyView()
        // The time left is saved while the timer runs, so onViewInflated resumes it on the next
        // view.
        timer?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // Records this fragment as RegistrationActivity's current one each time it becomes
        // visible.
        RegistrationActivity.currentFragment = TAG
    }

    private fun updateToolbar() {
        // Returns early when detached, because the theme and action bar come from the host
        // activity.
        if (activity == null)
            return
        val drawable = ResourcesCompat.getDrawable(
            resources, R.drawable.ic_arrow_back,
            (activity as RegistrationActivity).theme
        )
        // The gold tint is applied only when the drawable resolves. The indicator is set either
        // way.
        if (drawable != null)
            drawable.setTint(
                ResourcesCompat.getColor(
                    resources,
                    R.color.colorGoldDark, (activity as RegistrationActivity).theme
                )
            )
        (activity as RegistrationActivity).supportActionBar?.setHomeAsUpIndicator(drawable)

    }

    companion object {
        val TAG: String = VerifyFragment::class.java.simpleName

        const val EXTRA_IS_FROM_FORGOT_PASSWORD = "EXTRA_IS_FROM_FORGOT_PASSWORD"
        const val EXTRA_EMAIL = "EXTRA_EMAIL"
        const val EXTRA_IS_FROM_REGISTER = "EXTRA_IS_FROM_REGISTER"
        const val EXTRA_REGISTER_RESPONSE = "EXTRA_REGISTER_RESPONSE"
        const val EXTRA_LOGIN_RESPONSE = "EXTRA_LOGIN_RESPONSE"


        /**
         * Packs every value that onCreate reads back. Both response objects are always stored,
         * even for flows that use only one of them.
         */
        fun newInstance(
            isFromForgotPassword: Boolean, email: String,
            registerResponse: RegisterResponse,
            loginResponse: LoginResponse, isFromLogin: Boolean, isFromRegister: Boolean
        ): VerifyFragment {
            val args = Bundle()
            args.putBoolean("EXTRA_IS_FROM_LOGIN", isFromLogin)
            args.putBoolean(EXTRA_IS_FROM_FORGOT_PASSWORD, isFromForgotPassword)
            args.putSerializable(EXTRA_REGISTER_RESPONSE, registerResponse)
            args.putSerializable(EXTRA_LOGIN_RESPONSE, loginResponse)
            args.putString(EXTRA_EMAIL, email)
            args.putBoolean(EXTRA_IS_FROM_REGISTER, isFromRegister)

            val fragment = VerifyFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
