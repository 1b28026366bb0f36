/*
 * Runs the mobile-number sign-up screen. It reads the username, password, confirmation and phone
 * fields, normalizes the phone and attaches an optional cropped photo as Base64 JPEG, then passes
 * a User and the terms flag to RegistrationViewModel.register. Replies come back on two LiveData
 * streams. On registerLiveData, the response is saved to SharedPrefManager, then MainActivity
 * starts and the host finishes; on emptyField, a string resource is shown as a message. The host
 * activity is cast to RegistrationActivity throughout. updateView and setListeners find their
 * views through rootView, and onViewInflated calls them in a fixed order.
 */
package com.code.pirates.onegold.registration.ui

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Base64
import android.util.Log
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.registration.UserType
import com.code.pirates.onegold.registration.model.RegisterResponse
import com.code.pirates.onegold.registration.model.User
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModel
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModelFactory
import com.code.pirates.onegold.util.SharedPrefManager
import com.code.pirates.onegold.util.Utils
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import de.hdodenhof.circleimageview.CircleImageView

import java.io.ByteArrayOutputStream

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class RegisterFragmentMobile: BaseFragment<RegistrationViewModel>(), KodeinAware {

    override fun getLayoutId(): Int {
        return R.layout.fragment_register_mobile
    }

    override fun getShimmerLayout(): Int {
        return 0
    }

    companion object {
        val TAG = RegisterFragmentMobile::class.java.simpleName

        /**
         * The flag is stored under the same key that onCreate reads back.
         */
        fun newInstance(fromNav: Boolean): RegisterFragmentMobile {
            val fragment = RegisterFragmentMobile()
            val b = Bundle()
            b.putBoolean("EXTRA_FROM_NAVIGATION_MENU", fromNav)
            fragment.arguments = b
            return fragment
        }
    }

    override val kodein by kodein()
    private val registrationViewModelFactory by instance<RegistrationViewModelFactory>()
    /**
     * Built on first access from the Kodein-injected factory, and scoped to this fragment by
     * ViewModelProvider.
     */
    private val registrationViewModel: RegistrationViewModel by lazy {
        ViewModelProvider(this, registrationViewModelFactory).get(RegistrationViewModel::class.java)
    }
    override fun getViewModel(): RegistrationViewModel = registrationViewModel

    private var isFromNav: Boolean = false
    var phone: String = ""
    private var termsChecked: Boolean = false
    /**
     * Stays empty unless a crop succeeds, and goes into user.photo unchanged either way.
     */
    private var encodedImage: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The current value (false) is passed as the default, so a missing key leaves the flag
            // false.
            isFromNav = arguments!!.getBoolean("EXTRA_FROM_NAVIGATION_MENU", isFromNav)
        }
    }

    override fun onViewInflated() {
        updateView()
        observeViewModel()
        setListeners()
    }

    private fun updateView() {
        val mainText = getString(R.string.i_accept_terms_conditions)
        val span = SpannableString(mainText)
        span.setSpan(
            StyleSpan(Typeface.BOLD), mainText.indexOf('t') + 1,
            mainText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val largePart = RelativeSizeSpan(1.2f)
        span.setSpan(
            largePart, mainText.indexOf('t') + 1, mainText.length,
            0
        )
        rootView.findViewById<TextView>(R.id.tvTerms).text = span
    }

    private fun observeViewModel() {
        // Each emitted response is handled here. Preferences are written before MainActivity
        // starts, and the activity null check avoids casting a detached fragment's host.
        registrationViewModel.registerLiveData.observe(viewLifecycleOwner, Observer {
            if (activity != null) {
                updateShared(it)
                startActivity(Intent(activity as RegistrationActivity, MainActivity::class.java))
                (activity as RegistrationActivity).finish()
            }
        })

        registrationViewModel.emptyField.observe(viewLifecycleOwner, Observer {
            // The emitted value is treated as a string resource id and resolved through getString.
            Utils.showMessage(requireContext(), getString(it!!))
        })
    }

    /**
     * Only non-null response fields are written, so a null field leaves any earlier stored value
     * in place. The user type is written unconditionally as USER.
     */
    private fun updateShared(it: RegisterResponse) {
        if (it.id != null) SharedPrefManager.write(
            "PREF_USER_ID",
            it.id
        )
        if (it.email != null) SharedPrefManager.write(
            "PREF_USER_EMAIL",
            it.email
        )
        if (it.name != null) SharedPrefManager.write(
            "PREF_USER_NAME",
            it.name
        )
        if (it.phone != null) SharedPrefManager.write(
            "PREF_USER_PHONE",
            it.phone
        )
        if (it.photoPath != null) SharedPrefManager.write(
            "PREF_USER_IMAGE_PATH",
            it.photoPath
        )
        if (it.userName != null) SharedPrefManager.write(
            "PREF_USER_USERNAME",
            it.userName
        )

        SharedPrefManager.write("PREF_USER_TYPE", UserType.USER.value)
    }

    private fun setListeners() {
        rootView.findViewById<LinearLayout>(R.id.btnRegister).setOnClickListener {
            val username = rootView.findViewById<EditText>(R.id.etUserName).text.toString().trim()
            val password = rootView.findViewById<EditText>(R.id.etPassword).text.toString().trim()
            val confirmPassword = rootView.findViewById<EditText>(R.id.etConfirmPassword).text.toString().trim()
            // Kept in a field, not a local, and then rewritten by the normalization below.
            phone = rootView.findViewById<EditText>(R.id.etPhone).text.toString().trim()

            // Strip any country code typed by the user, then prefix "+965" to a non-empty number
            when {
                // "96512345678" loses "965" and "+96512345678" loses "+965", and both end up as
                // "+96512345678". "12345678" is left alone here and then gets the prefix. An empty
                // field stays empty and is sent as null.
                phone.startsWith("965") -> {
                    phone = phone.substring(3)
                }
                phone.startsWith("+965") -> {
                    phone = phone.substring(4)
                }
            }

            if (phone.isNotEmpty()) {
                phone = "+965" + phone
            }

            val user = User()
            user.name = username
            // The single username input fills both name and userName.
            user.userName = username
            user.password = password
            user.passwordConfirmation = confirmPassword
            // This screen never collects an email.
            user.email = null
            user.phone = if (phone.isEmpty()) null else phone
            user.photo = encodedImage

            // The terms flag goes alongside the user, not inside it, and the result arrives
            // through the observers set up in observeViewModel.
            registrationViewModel.register(user, termsChecked)
        }

        rootView.findViewById<LinearLayout>(R.id.cbTerms).setOnClickListener {
            // The background is picked from the state before the toggle, and the flag flips
            // afterwards, so the drawable and termsChecked stay in step.
            if (termsChecked) {
                rootView.findViewById<LinearLayout>(R.id.cbTerms).background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.checkbox_not_selected
                )
            } else {
                rootView.findViewById<LinearLayout>(R.id.cbTerms).background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.checkbox_selected
                )
            }
            termsChecked = !termsChecked
        }

        rootView.findViewById<CircleImageView>(R.id.imgUser).setOnClickListener {
            // Passing this fragment to start routes the crop result to this fragment's
            // onActivityResult.
            CropImage.activity()
                .setCropShape(CropImageView.CropShape.OVAL)
                .setAspectRatio(1, 1)
                .start(requireContext(), this@RegisterFragmentMobile)
        }

        rootView.findViewById<TextView>(R.id.tvTerms).setOnClickListener {
            // Opens TermsFragment through the host activity; the host's navigateToFragment takes
            // this fragment's tag and TermsFragment.TAG.
            if (activity != null) {
                (activity as RegistrationActivity).navigateToFragment(
                    TermsFragment.newInstance(),
                    tag,
                    true,
                    TermsFragment.TAG,
                    true
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-marks this fragment as current on every start, including the return from
        // TermsFragment.
        RegistrationActivity.currentFragment = TAG
        updateToolbar()
    }

    private fun updateToolbar() {
        if (activity == null) return
        val upArrow =
            ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, (activity as RegistrationActivity).theme)
        // Tints the back arrow with colorGoldDark before installing it as the up indicator.
        upArrow?.setTint(
            ResourcesCompat.getColor(
                resources,
                R.color.colorGoldDark,
                (activity as RegistrationActivity).theme
            )
        )
        (activity as RegistrationActivity).supportActionBar?.setHomeAsUpIndicator(upArrow)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results for any other request code are ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {
                val imageUri = result.uri
                rootView.findViewById<CircleImageView>(R.id.imgUser).setImageURI(imageUri)

                // Reads the cropped file back from its URI path and re-encodes it as JPEG at
                // quality 100. Base64.DEFAULT wraps its output with line breaks.
                val bm: Bitmap = BitmapFactory.decodeFile(imageUri.path)
                val baos = ByteArrayOutputStream()
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos) //bm is the bitmap object
                val b: ByteArray = baos.toByteArray()

                encodedImage = Base64.encodeToString(b, Base64.DEFAULT)
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
                // A crop error is only logged, and encodedImage keeps whatever it held before.
                Log.d(TAG, "error: ${error.message}")
            }
        }
    }
}
