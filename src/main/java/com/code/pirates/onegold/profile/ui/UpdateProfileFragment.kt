/*
 * Edits the user's name, email, phone and photo, starting from a User passed in the arguments
 * bundle. onCreate reads that User, and onViewInflated fills the fields, wires the buttons and
 * starts observing the view model. Tapping the photo opens an oval 1:1 crop screen; its result
 * arrives in onActivityResult, which re-encodes the cropped file as Base64 JPEG text in
 * encodedImage. Tapping update builds an UpdateUserRequest from the trimmed fields plus that text
 * and sends it only when isValidRequest sees a change. Success shows a dialog whose button pops
 * this fragment and tells the target fragment to refresh.
 */
package com.code.pirates.onegold.profile.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.profile.model.UpdateUserRequest
import com.code.pirates.onegold.profile.viewmodel.ProfileViewModel
import com.code.pirates.onegold.profile.viewmodel.ProfileViewModelFactory
import com.code.pirates.onegold.registration.model.User
import com.code.pirates.onegold.util.Utils
import com.google.android.material.button.MaterialButton
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import de.hdodenhof.circleimageview.CircleImageView

import java.io.ByteArrayOutputStream

import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.android.x.kodein

class UpdateProfileFragment : BaseFragment<ProfileViewModel>(), KodeinAware {

    companion object {
        val TAG: String = UpdateProfileFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(user: User): UpdateProfileFragment {
            return UpdateProfileFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("EXTRA_USER_DATA", user)
                }
            }
        }
    }

    override val kodein by kodein()
    private val profileViewModelFactory: ProfileViewModelFactory by instance()

    private val profileViewModel by lazy {
        ViewModelProvider(this, profileViewModelFactory)
            .get(ProfileViewModel::class.java)
    }

    override fun getViewModel(): ProfileViewModel = profileViewModel

    /**
     * user holds what the screen shows, and currentUser is what isValidRequest compares against.
     * After onCreate both refer to the same object.
     */
    private var user = User()
    private var currentUser = User()

    override fun getLayoutId(): Int = R.layout.fragment_update_profile

    override fun getShimmerLayout(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast throws if the key holds another type or nothing.
            user = it.getSerializable("EXTRA_USER_DATA") as User
            currentUser = user
        }
    }

    override fun onViewInflated() {
        setData()
        setListeners()
        observeViewModel()
    }

    private fun showMessage(message: String) {
        // Inflates the alert layout with no parent so it can become the dialog's whole content.
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_base_alert, null, false)
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        val btnOk = view.findViewById<MaterialButton>(R.id.btnOk)

        tvMessage.text = message
        btnOk.visibility = View.VISIBLE

        val dialog = Dialog(requireContext()).apply {
            // Not cancelable, so the OK button, which also leaves the screen, is the only way to
            // close it.
            setCancelable(false)
            setContentView(view)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        dialog.show()

        btnOk.setOnClickListener {
            activity?.let {
                dialog.dismiss()
                // Pops back first, then reports to the target fragment with a flag asking it to
                // reload. Nothing runs if the fragment is no longer attached to an activity.
                it.supportFragmentManager.popBackStack()
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().putExtra("EXTRA_REFRESH_VIEW", true))
            }
        }
    }

    private fun observeViewModel() {
        // Any emission counts as success: the emitted value is ignored and the dialog is shown.
        profileViewModel.userLiveData.observe(viewLifecycleOwner, Observer {
            currentUser = user
            showMessage(getString(R.string.message_updated_profile))
        })

        // emptyField carries a string resource id, which is turned into text here.
        profileViewModel.emptyField.observe(viewLifecycleOwner, Observer {
            Utils.showMessage(requireContext(), getString(it))
        })
    }

    private fun setListeners() {
        rootView.findViewById<LinearLayout>(R.id.btnUpdate).setOnClickListener {
            val name = rootView.findViewById<EditText>(R.id.etName).text.toString().trim()
            val email = rootView.findViewById<EditText>(R.id.etEmail).text.toString().trim()
            val phone = rootView.findViewById<EditText>(R.id.etPhone).text.toString().trim()
            // photo is the Base64 text from the last successful crop, or empty if none was made on
            // this screen.
            val request = UpdateUserRequest().let {
                it.name = name
                it.email = email
                it.phone = phone
                it.photo = encodedImage
                it
            }
            // Unchanged requests are dropped silently, with no message shown.
            if (isValidRequest(request)) profileViewModel.updateUser(request)
        }

        rootView.findViewById<CircleImageView>(R.id.imgUser).setOnClickListener {
            CropImage.activity()
                .setCropShape(CropImageView.CropShape.OVAL)
                .setAspectRatio(1, 1)
                .start(requireContext(), this)
        }
    }

    private var encodedImage: String = ""

    // Valid when a text field changed, or when only a new, non-empty photo was picked
    private fun isValidRequest(user: UpdateUserRequest): Boolean {
        // Example: with the same three fields and no crop, photo is empty, the inner expression is
        // true, and the request is rejected. After a crop, photo is non-empty and differs from the
        // stored photo, so the request passes.
        return !(currentUser.name == user.name
                && currentUser.email == user.email
                && currentUser.phone == user.phone
                && (currentUser.photo == user.photo
                || user.photo.isNullOrEmpty()))
    }

    private fun setData() {
        // Only loads when a stored photo exists; otherwise the layout's default image stays.
        if (!user.photo.isNullOrEmpty())
            Glide.with(requireContext()).load(user.photo).into(rootView.findViewById<CircleImageView>(R.id.imgUser))
        rootView.findViewById<EditText>(R.id.etName).setText(user.name)
        rootView.findViewById<EditText>(R.id.etEmail).setText(user.email)
        rootView.findViewById<EditText>(R.id.etPhone).setText(user.phone)
    }

    /**
     * Runs on every start, so the arrow is tinted again whenever the fragment becomes visible.
     */
    override fun onStart() {
        super.onStart()
        updateToolbar()
    }

    private fun updateToolbar() {
        activity?.let {
            // The cast to ProfileActivity throws if the fragment is hosted by any other activity.
            val upArrow: Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, (it as ProfileActivity).theme)
            upArrow?.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, it.theme))

            it.supportActionBar?.setHomeAsUpIndicator(upArrow)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                val result = CropImage.getActivityResult(data)
                // On a cancelled crop neither branch runs, so encodedImage keeps its previous
                // value.
                if (resultCode == Activity.RESULT_OK) {
                    val resultUri = result.uri
                    rootView.findViewById<CircleImageView>(R.id.imgUser).setImageURI(resultUri)

                    // Decodes the cropped file from the URI path and recompresses it at quality
                    // 100, so the bytes sent are a new JPEG, not the stored file.
                    val bitmap: Bitmap = BitmapFactory.decodeFile(resultUri.path)
                    val byteArrayOutputStream: ByteArrayOutputStream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                    val imageBytes: ByteArray = byteArrayOutputStream.toByteArray()
                    // Base64.DEFAULT inserts line breaks into the encoded text.
                    encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT)
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // Crop errors are only logged, and the user sees no message.
                    val error = result.error
                    Log.d(TAG, "error: ${error.message}")
                }
            }
        }
    }


}
