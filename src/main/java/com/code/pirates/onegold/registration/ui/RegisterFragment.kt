/*
 * Collects sign-up details from a form, packs them into a User and passes them to
 * RegistrationViewModel. It moves on to VerifyFragment whenever the view model publishes a
 * registration value. onViewInflated first styles the terms text, then subscribes to the view
 * model's LiveData, then wires the listeners. The terms flag and the Base64 profile photo are kept
 * in fields that the register click reads at press time. The photo field is filled later, when the
 * crop activity returns its result. Messages from emptyField arrive as string resource ids and are
 * shown through Utils.showMessage.
 */
package com.code.pirates.onegold.registration.ui

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Base64
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.registration.model.LoginResponse
import com.code.pirates.onegold.registration.model.User
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModel
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModelFactory
import com.code.pirates.onegold.util.Utils
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import java.io.ByteArrayOutputStream

import kotlinx.android.synthetic.main.fragment_register.view.*

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class RegisterFragment : BaseFragment<RegistrationViewModel>(), KodeinAware {
    override val kodein: Kodein by kodein()
    private val registrationViewModelFactory: RegistrationViewModelFactory by instance()

    /**
     * Built on first access, after Kodein has supplied the factory; passing the fragment as owner
     * scopes the view model to this fragment.
     */
    private val registrationViewModel : RegistrationViewModel by lazy {
        ViewModelProvider(this, registrationViewModelFactory).get(RegistrationViewModel::class.java)
    }

    private var isFromNav : Boolean = false
    private var termsChecked = false
    /**
     * Holds the Base64 JPEG of the cropped photo; it stays empty until a crop succeeds and is sent
     * as user.photo unchanged.
     */
    private var encodedImage : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the flag under the same key that newInstance writes; without arguments the field
        // keeps false.
        arguments?.let{
            isFromNav = it.getBoolean("EXTRA_FROM_NAVIGATION_MENU", isFromNav)
        }
    }
    override fun getLayoutId(): Int = R.layout.fragment_register

    override fun getShimmerLayout(): Int = 0

    override fun getViewModel(): RegistrationViewModel {
        return registrationViewModel
    }

    override fun onViewInflated() {
        updateView()
        observeViewModel()
        setListeners()
    }

    private fun updateView(){
        val stringTerms = getString(R.string.i_accept_terms_conditions)
        val spannableString = SpannableString(stringTerms)
        val termsStyle = StyleSpan(Typeface.BOLD)
        // Emphasize the text after the first 't'
        val start = stringTerms.indexOf('t') + 1
        // The match is case-sensitive and uses only the first 't'. For "Accept the terms" the 't'
        // is at index 5, so start is 6 and " the terms" is styled. With no 't', indexOf gives -1,
        // start becomes 0 and the whole text is styled.
        val end = stringTerms.length
        spannableString.setSpan(termsStyle,start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Enlarges the same range to 1.2 times the normal size.
        spannableString.setSpan(
            RelativeSizeSpan(1.2f), start, end, 0
        )
        rootView.tvTerms.text = spannableString
    }

    private fun observeViewModel(){
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed. Each
        // emitted value is handed to VerifyFragment together with the trimmed email as it reads at
        // that moment.
        registrationViewModel.registerLiveData.observe(viewLifecycleOwner, Observer{
            // The activity is cast to RegistrationActivity below, so a detached fragment skips
            // navigation.
            if (activity == null) {
                return@Observer
            }
            (activity as RegistrationActivity).navigateToFragment(
                VerifyFragment.newInstance(
                    false,
                    rootView.etEmail.text.toString().trim(),
                    it,
                    LoginResponse(),
                    false,
                    true
                ), tag, true, VerifyFragment.TAG, true
            )
        })
        registrationViewModel.emptyField.observe(viewLifecycleOwner, Observer{
            Utils.showMessage(requireContext(), getString(it))
        })
    }

    private fun setListeners(){
        // The email and phone watchers mirror each other. Once one field holds any character, the
        // other's hint switches to its witout_star resource, and clearing the field restores the
        // original hint.
        rootView.etEmail.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if((s?:"").length > 0)
                    rootView.etPhone.hint = getString(R.string.et_phone_witout_star)
                else
                    rootView.etPhone.hint = getString(R.string.et_phone)
            }

        })
        rootView.etPhone.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if((s?:"").length > 0)
                    rootView.etEmail.hint = getString(R.string.et_email_witout_star)
                else
                    rootView.etEmail.hint = getString(R.string.et_email)
            }

        })
        // All fields are read and trimmed only at click time, so the current form contents are
        // always what gets sent.
        rootView.btnRegister.setOnClickListener {
            val name = rootView.etName.text.toString().trim()
            val userName = rootView.etUserName.text.toString().trim()
            val password = rootView.etPassword.text.toString().trim()
            val passwordConfirm = rootView.etConfirmPassword.text.toString().trim()
            val email = rootView.etEmail.text.toString().trim()
            // Normalizes the phone to a single +965 prefix: "96512345678" and "+96512345678" both
            // shrink to "12345678" and then become "+96512345678", while "12345678" just gains the
            // prefix. The "965" test runs first, and a number with a leading '+' never matches it.
            var phoneNumber = rootView.etPhone.text.toString().trim()
            if (phoneNumber.startsWith("965"))
                phoneNumber = phoneNumber.substring(3)
            else if (phoneNumber.startsWith("+965"))
                phoneNumber = phoneNumber.substring(4)
            if (phoneNumber.isNotEmpty())
                phoneNumber = "+965$phoneNumber"
            val user = User()
            user.name = name
            user.userName = userName
            user.password = password
            user.passwordConfirmation = passwordConfirm
            // An empty email or phone is sent as null rather than as an empty string.
            user.email = if (email.isEmpty()) null else email
            user.phone =  if (phoneNumber.isEmpty()) null else phoneNumber
            user.photo = encodedImage
            // The terms flag goes to the view model separately rather than inside the User.
            registrationViewModel.register(user, termsChecked)
        }
        // The background is chosen from the old flag before the flag flips, so the drawable shows
        // the new state and the first tap selects.
        rootView.cbTerms.setOnClickListener {
            if (termsChecked)
                rootView.cbTerms.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.checkbox_not_selected)
            else
                rootView.cbTerms.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.checkbox_selected)
            termsChecked = !termsChecked
        }
        // Passing this fragment as the caller sends the crop result to this fragment's
        // onActivityResult; the crop is oval with a 1:1 aspect ratio.
        rootView.imgUser.setOnClickListener {
            CropImage.activity()
                .setCropShape(CropImageView.CropShape.OVAL)
                .setAspectRatio(1,1)
                .start(requireContext(), this)
        }
        // The activity is cast to RegistrationActivity, so the same null guard is used before
        // opening TermsFragment.
        rootView.tvTerms.setOnClickListener {
            if(activity == null){
                return@setOnClickListener
            }
            (activity as RegistrationActivity).navigateToFragment(
                TermsFragment.newInstance(), tag, true, TermsFragment.TAG, true
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back from VerifyFragment or TermsFragment sets
        // currentFragment to this tag again.
        RegistrationActivity.currentFragment = TAG
        updateToolbar()
    }

    private fun updateToolbar(){
        if (activity == null) {
            return
        }
        // Tints the back arrow with colorGoldDark using the activity theme; if the drawable is
        // null, a null indicator is set untinted.
        val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, (activity as RegistrationActivity).theme)
        if (icon != null)
            icon.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark,(activity as RegistrationActivity).theme))
        (activity as RegistrationActivity).supportActionBar?.setHomeAsUpIndicator(icon)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only crop requests are handled here. A cancelled crop matches neither branch, so the
        // previous photo and encodedImage are kept.
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            val result = CropImage.getActivityResult(data)
            if(resultCode == RESULT_OK){
                val resultUri = result.uri
                rootView.imgUser.setImageURI(resultUri)
                // Reloads the cropped file from its uri path and re-encodes it as JPEG at quality
                // 100. Base64.DEFAULT inserts line breaks into the resulting string.
                val bitmap = BitmapFactory.decodeFile(resultUri.path)
                val byteArrayOutputStream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG,100, byteArrayOutputStream)
                val byteArray = byteArrayOutputStream.toByteArray()
                encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT)
            }else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){
                // A crop error is only logged, and encodedImage keeps whatever value it had
                // before.
                val error = result.error
                Log.d(TAG, "error: ${error.message}")
            }
        }
    }

    companion object {
        val TAG: String = RegisterFragment::class.java.simpleName

        /**
         * Storing fromNav in the arguments bundle lets it survive fragment recreation, and
         * onCreate reads it back.
         */
        fun newInstance(fromNav: Boolean) : RegisterFragment {
            val fragment = RegisterFragment()
            val args = Bundle()
            args.putBoolean("EXTRA_FROM_NAVIGATION_MENU", fromNav)
            fragment.arguments = args
            return fragment
        }
    }
}
