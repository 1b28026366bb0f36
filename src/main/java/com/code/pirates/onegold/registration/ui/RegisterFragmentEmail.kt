/*
 * Drives the email sign-up screen: a click on the register button reads the form into a User and
 * hands it, with the terms flag, to RegistrationViewModel.register. The view model answers through
 * two LiveData streams. Success saves the returned profile to SharedPrefManager and replaces the
 * host with MainActivity, while a string resource id from emptyField is shown as a message. A
 * photo picked and cropped in the cropper activity comes back through onActivityResult as a Base64
 * JPEG, held in encodedImage until the next register click. Every path that touches the host casts
 * it to RegistrationActivity.
 */
package com.code.pirates.onegold.registration.ui

import android.app.Activity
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

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class RegisterFragmentEmail : BaseFragment<RegistrationViewModel>(), KodeinAware {
    override val kodein by kodein()

    private val registrationViewModelFactory: RegistrationViewModelFactory by instance()

    /**
     * Built lazily on first use, with the factory that Kodein injects, and scoped to this
     * fragment's ViewModelStore.
     */
    private val registrationViewModel: RegistrationViewModel by lazy {
        ViewModelProvider(this, registrationViewModelFactory).get(RegistrationViewModel::class.java)
    }

    private var isFromNav = false
    /**
     * Flipped by each click on cbTerms and passed to register as-is, so checking it is left to the
     * view model.
     */
    private var termsChecked = false
    /**
     * Stays empty until a crop succeeds, so a user who picks no photo is sent with an empty photo
     * string.
     */
    private var encodedImage: String = ""

    companion object {
        /**
         * The flag travels in the arguments Bundle so it survives fragment recreation, and
         * onCreate reads it back.
         */
        fun newInstance(fromNav: Boolean): RegisterFragmentEmail {
            val frag = RegisterFragmentEmail()
            val args = Bundle()
            args.putBoolean("EXTRA_FROM_NAVIGATION_MENU", fromNav)
            frag.arguments = args
            return frag
        }

        val TAG = RegisterFragmentEmail::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Falls back to the current value, false, when the key is absent.
            isFromNav = it.getBoolean("EXTRA_FROM_NAVIGATION_MENU", isFromNav)
        }
    }

    override fun getViewModel(): RegistrationViewModel {
        return registrationViewModel
    }

    override fun onViewInflated() {
        updateView()
        observeViewModel()
        setListeners()
    }

    private fun updateView() {
        val termsText = getString(R.string.i_accept_terms_conditions)
        val spannable = SpannableString(termsText)

        // Bold and enlarge everything after the first 't'
        val fromBold = StyleSpan(Typeface.BOLD)
        val startIndexOfLink = termsText.indexOf('t')
        spannable.setSpan(fromBold, startIndexOfLink + 1, termsText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Scales the same range to 1.2 times the base text size.
        spannable.setSpan(RelativeSizeSpan(1.2f), startIndexOfLink + 1, termsText.length, 0)
        rootView.findViewById<TextView>(R.id.tvTerms).text = spannable
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed.
        // Navigation is skipped while detached, and finishing the host keeps registration off the
        // back stack.
        registrationViewModel.registerLiveData.observe(viewLifecycleOwner, Observer {
            if (activity != null) {
                updateShared(it)
                val activity = (activity as RegistrationActivity)
                startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            }
        })


        // The emitted value is a string resource id, resolved here before it is shown.
        registrationViewModel.emptyField.observe(viewLifecycleOwner, Observer {
            Utils.showMessage(requireContext(), getString(it))
        })
    }

    /**
     * Fields that are null are skipped, so any older value stored under that key stays in place.
     * The user type is written every time.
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

    private fun setListeners() {
        rootView.findViewById<LinearLayout>(R.id.btnRegister).setOnClickListener {
            // The same trimmed username fills both name and userName.
            val username = rootView.findViewById<EditText>(R.id.etUserName).text.toString().trim()
            val password = rootView.findViewById<EditText>(R.id.etPassword).text.toString().trim()
            val confirmPassword = rootView.findViewById<EditText>(R.id.etConfirmPassword).text.toString().trim()
            val email = rootView.findViewById<EditText>(R.id.etEmail).text.toString().trim()

            val user = User()
            user.name = username
            user.userName = username
            user.password = password
            user.passwordConfirmation = confirmPassword
            // A blank email is sent as null rather than as an empty string.
            user.email = if (email.isNotEmpty()) email else null
            user.phone = null
            user.photo = encodedImage

            registrationViewModel.register(user, termsChecked)
        }

        rootView.findViewById<LinearLayout>(R.id.cbTerms).setOnClickListener {
            // The drawable is chosen from the state before the flip on the next line, so the look
            // matches the new state.
            if (termsChecked) {
                rootView.findViewById<LinearLayout>(R.id.cbTerms).background = ContextCompat.getDrawable(requireContext(), R.drawable.checkbox_not_selected)
            } else {
                rootView.findViewById<LinearLayout>(R.id.cbTerms).background = ContextCompat.getDrawable(requireContext(), R.drawable.checkbox_selected)
            }

            termsChecked = !termsChecked
        }

        rootView.findViewById<CircleImageView>(R.id.imgUser).setOnClickListener {
            // Passing this fragment to start makes the crop result arrive in this fragment's
            // onActivityResult.
            CropImage.activity()
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setAspectRatio(1, 1)
                    .start(requireContext(), this)
        }

        rootView.findViewById<TextView>(R.id.tvTerms).setOnClickListener {
            if (activity != null) {
                val activity = activity as RegistrationActivity
                // Only navigates while attached, since the host must be a RegistrationActivity.
                activity.navigateToFragment(TermsFragment.newInstance(), this.tag, true, TermsFragment.TAG, true)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back from the terms screen marks this fragment as current
        // again.
        RegistrationActivity.currentFragment = RegisterFragmentEmail.TAG
        updateToolbar()
    }

    private fun updateToolbar() {
        if (activity == null) {
            return
        }

        val activity = (activity as RegistrationActivity)

        val backArrow = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, activity.theme)
        // The tint changes only the drawable fetched here before it becomes the up indicator.
        backArrow?.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, activity.theme))
        activity.supportActionBar?.setHomeAsUpIndicator(backArrow)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes get only the super call.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val resultUri = result.uri
                rootView.findViewById<CircleImageView>(R.id.imgUser).setImageURI(resultUri)

                // Decodes the cropped file from the uri's path and re-encodes it as a JPEG at
                // quality 100. Base64.DEFAULT inserts line breaks in the output.
                val bitmap: Bitmap = BitmapFactory.decodeFile(resultUri.path)
                val byteArrayOutputStream: ByteArrayOutputStream = ByteArrayOutputStream()

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                val byteArrayImage: ByteArray = byteArrayOutputStream.toByteArray()

                encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT)

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
                // A crop error is only logged, so encodedImage keeps its previous value.
                Log.d(TAG, "error: ${error.message}")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_register_email
    }

    override fun getShimmerLayout(): Int {
        return 0
    }
}
