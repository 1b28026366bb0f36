/*
 * Collects a shop registration form, attaches a licence picture and one extra image as Base64
 * text, and hands the request to ShopRegistrationViewModel. Tapping the licence or document row
 * asks for storage permissions through Dexter and then opens a content picker. onActivityResult
 * turns the picked Uri into a file path, shows its name and thumbnail, and stores the encoded
 * bytes in encodedImage or encodedFile. The register button reads those two fields as they stand,
 * so a picture must be picked before the tap to be included. Two LiveData observers report the
 * outcome, and a successful response also clears the form.
 */
package com.code.pirates.onegold.shopregistration.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.registration.ui.RegisterFragment
import com.code.pirates.onegold.shopregistration.model.RegisterShopRequest
import com.code.pirates.onegold.shopregistration.viewmodel.ShopRegistrationViewModel
import com.code.pirates.onegold.shopregistration.viewmodel.ShopRegistrationViewModelFactory
import com.code.pirates.onegold.util.ImageFilePath
import com.code.pirates.onegold.util.Utils
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.theartofdev.edmodo.cropper.CropImage

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

/**
 * Kodein-aware so that the view model factory can be injected by delegate instead of being built
 * here.
 */
class ShopRegistrationFragment : BaseFragment<ShopRegistrationViewModel>(), KodeinAware {

    /**
     * Finds the Kodein container through the fragment's Android context, and the instance()
     * lookups below resolve against it.
     */
    override val kodein by kodein()

    private val shopRegistrationViewModelFactory by instance<ShopRegistrationViewModelFactory>()

    /**
     * Built on first use, which is after Kodein is reachable. The ViewModelProvider scoped to this
     * fragment returns the same view model for as long as the fragment's store lives.
     */
    private val shopRegistrationViewModel by lazy {
        ViewModelProvider(this, shopRegistrationViewModelFactory).get(ShopRegistrationViewModel::class.java)
    }

    /**
     * Request codes that tell the two picker results apart in onActivityResult. They must differ
     * from each other and from CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, because the cropper
     * code is tested first and would claim a matching result.
     */
    val IMAGE_REQUEST_CODE = 10001
    val DOCUMENT_REQUEST_CODE = 10002

    /**
     * Base64 text of the licence picture, or "" until one is picked; the request carries it
     * unchanged.
     */
    private var encodedImage = ""
    private var encodedFile = ""

    override fun getLayoutId(): Int {

        return R.layout.fragment_shop_registration
    }

    override fun getViewModel() = shopRegistrationViewModel

    override fun getShimmerLayout(): Int {

        return 0
    }

    companion object {

        private val TAG = ShopRegistrationFragment::class.java.simpleName
        fun getTAG(): String {
            return TAG
        }


        /**
         * Attaches an empty argument bundle, so arguments is non-null in onCreate.
         */
        @JvmStatic
        fun newInstance() =
                ShopRegistrationFragment().apply {
                    arguments = Bundle().apply {
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    /**
     * Wires every click handler and observer to rootView, so it needs the layout to be inflated
     * already.
     */
    override fun onViewInflated() {
        rootView.findViewById<LinearLayout>(R.id.btnRegister).setOnClickListener {

            // A fresh request is built on each tap. Text fields are trimmed but not checked here,
            // and any rejection comes back through invalidRegisterShop.
            val registerShopRequest = RegisterShopRequest()

            registerShopRequest.name = rootView.findViewById<EditText>(R.id.etStoreName).text.toString().trim()
            registerShopRequest.ownerName = rootView.findViewById<EditText>(R.id.etContactName).text.toString().trim()
            registerShopRequest.civilId = rootView.findViewById<EditText>(R.id.etIdNumber).text.toString().trim()
            registerShopRequest.email = rootView.findViewById<EditText>(R.id.etEmail).text.toString().trim()
            registerShopRequest.mobile = rootView.findViewById<EditText>(R.id.etMobileNumber).text.toString().trim()
            registerShopRequest.phone = rootView.findViewById<EditText>(R.id.etTelNumber).text.toString().trim()
            registerShopRequest.province = rootView.findViewById<EditText>(R.id.etProvince).text.toString().trim()
            registerShopRequest.area = rootView.findViewById<EditText>(R.id.etArea).text.toString().trim()
            registerShopRequest.block = rootView.findViewById<EditText>(R.id.etBlock).text.toString().trim()
            registerShopRequest.street = rootView.findViewById<EditText>(R.id.etStreet).text.toString().trim()
            registerShopRequest.buildingNumber = rootView.findViewById<EditText>(R.id.etBuildingNumber).text.toString().trim()
            registerShopRequest.shopNumber = rootView.findViewById<EditText>(R.id.etShopNumber).text.toString().trim()
            // Both attachments are sent as "" when nothing was picked or the file could not be
            // read.
            registerShopRequest.shopLicenseImage = encodedImage
            registerShopRequest.documents = encodedFile
            registerShopRequest.details = rootView.findViewById<EditText>(R.id.etDetails).text.toString().trim()
            shopRegistrationViewModel.registerShop(registerShopRequest)

        }

        rootView.findViewById<LinearLayout>(R.id.linearLicense).setOnClickListener {

            // Read and write storage permissions are requested together in a single Dexter check,
            // and the listener is called once with the combined report.
            Dexter.withContext(requireContext())
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(object : MultiplePermissionsListener {
                        // The picker is started from this callback, so it opens only after Dexter
                        // has finished the permission check.
                        override fun onPermissionsChecked(report: MultiplePermissionsReport) {

                            val intent = Intent()
                            intent.setAction(Intent.ACTION_GET_CONTENT)
                            intent.setType("image/*")
                            startActivityForResult(Intent.createChooser(intent, "Select Image"), IMAGE_REQUEST_CODE)

                        }

                        override fun onPermissionRationaleShouldBeShown(
                                permissions: MutableList<PermissionRequest>?,
                                token: PermissionToken?
                        ) {
                            // Continues the request without a custom rationale screen, so the
                            // system prompt is shown again.
                            token?.continuePermissionRequest()
                        }
                    }).check()

        }

        rootView.findViewById<LinearLayout>(R.id.linearDocs).setOnClickListener {

            Dexter.withContext(requireContext())
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(object : MultiplePermissionsListener {
                        override fun onPermissionsChecked(report: MultiplePermissionsReport) {

                            val intent = Intent()
                            intent.setAction(Intent.ACTION_GET_CONTENT)
                            intent.setType("image/*")
                            startActivityForResult(Intent.createChooser(intent, "Select Image"), DOCUMENT_REQUEST_CODE)

                        }

                        override fun onPermissionRationaleShouldBeShown(
                                permissions: MutableList<PermissionRequest>?,
                                token: PermissionToken?
                        ) {
                            token?.continuePermissionRequest()
                        }
                    }).check()

        }


        // Success path: the form and both attachments are cleared first, and then the message
        // carried by the response is shown.
        shopRegistrationViewModel.registerShopLiveData.observe(viewLifecycleOwner, {

            resetView()

            Utils.showMessage(requireContext(), it.message)
        })


        // The value is a string resource id, so getString turns it into the text that is shown.
        shopRegistrationViewModel.invalidRegisterShop.observe(viewLifecycleOwner, {

            Utils.showMessage(requireContext(), getString(it))
        })

    }

    /**
     * The labels and icons go back to their layout defaults, and encodedImage and encodedFile are
     * cleared with them.
     */
    private fun resetView() {
        encodedImage = ""
        encodedFile = ""
        rootView.findViewById<EditText>(R.id.etStoreName).setText("")
        rootView.findViewById<EditText>(R.id.etContactName).setText("")
        rootView.findViewById<EditText>(R.id.etIdNumber).setText("")
        rootView.findViewById<EditText>(R.id.etEmail).setText("")
        rootView.findViewById<EditText>(R.id.etMobileNumber).setText("")
        rootView.findViewById<EditText>(R.id.etTelNumber).setText("")
        rootView.findViewById<EditText>(R.id.etProvince).setText("")
        rootView.findViewById<EditText>(R.id.etArea).setText("")
        rootView.findViewById<EditText>(R.id.etBlock).setText("")
        rootView.findViewById<EditText>(R.id.etStreet).setText("")
        rootView.findViewById<EditText>(R.id.etBuildingNumber).setText("")
        rootView.findViewById<EditText>(R.id.etShopNumber).setText("")
        rootView.findViewById<TextView>(R.id.tvImageLicense).setText(getString(R.string.shop_license_picture))
        rootView.findViewById<TextView>(R.id.tvDocument).setText(getString(R.string.add_more_document))
        rootView.findViewById<EditText>(R.id.etDetails).setText("")
        rootView.findViewById<ImageView>(R.id.imageLicense).setImageResource(R.drawable.ic_document_shop_registration)
        rootView.findViewById<ImageView>(R.id.imageDocument).setImageResource(R.drawable.ic_document_shop_registration)
    }
    
    /**
     * Reads the whole file in one read call into a buffer 100 bytes longer than the file, then
     * encodes only the bytes actually read. For example, a 2,000-byte file gets a 2,100-byte
     * buffer, read returns 2,000, and 2,668 Base64 characters follow, with line breaks added by
     * Base64.DEFAULT. An IOException is printed and leaves the result as "".
     */
    private  fun getBase64FromPath(path: String): String {

        var base64 = ""

        try {
            val file = File(path)
            val buffer = ByteArray(file.length().toInt() + 100)
            val length = FileInputStream(file).use { it.read(buffer) }
            base64 = Base64.encodeToString(buffer, 0, length, Base64.DEFAULT)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return base64
    }

    /**
     * Results are routed by request code. The cropper's code is tested first, and each picker
     * branch also needs RESULT_OK and non-null data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result of the image cropper: store the cropped image as a JPEG in Base64
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // The cropper reports its outcome, either the output Uri or an error, through this
            // result object.
            var result = CropImage.getActivityResult(data)

            if (resultCode == Activity.RESULT_OK) {
                var resultUri: Uri = result.uri

                // Only the label is updated in this branch; the licence thumbnail keeps whatever
                // it showed before.
                rootView.findViewById<TextView>(R.id.tvImageLicense).text = resultUri.path?.let { getFileName(it) }

                val bitmap = BitmapFactory.decodeFile(resultUri.path)

                val baos = ByteArrayOutputStream()
                // The cropped file is decoded and re-encoded as a JPEG at quality 100, so the
                // Base64 here holds new JPEG bytes rather than the file's own bytes.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                val imageBytes = baos.toByteArray()

                encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT)

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                var error = result.error
                // Failures are only logged, using RegisterFragment's tag, and encodedImage keeps
                // its previous value.
                Log.d(RegisterFragment.TAG, "error: ${error.message}")
            }

        } else if (requestCode == IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {

            // The picked content Uri is resolved to a filesystem path by ImageFilePath. The
            // thumbnail loads from the Uri, while the name and the raw bytes come from the path,
            // with no re-encoding.
            val filePath = data.data!!
            val path = ImageFilePath.getPath(requireContext(), filePath)!!
            rootView.findViewById<ImageView>(R.id.imageLicense).setImageURI(filePath)
            rootView.findViewById<TextView>(R.id.tvImageLicense).text = getFileName(path)
            encodedImage = getBase64FromPath(path)

        } else if (requestCode == DOCUMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {

            // Mirrors the licence branch but fills the document thumbnail, the document label and
            // encodedFile.
            val filePath = data.data!!
            val path = ImageFilePath.getPath(requireContext(), filePath)!!
            rootView.findViewById<ImageView>(R.id.imageDocument).setImageURI(filePath)
            rootView.findViewById<TextView>(R.id.tvDocument).text = getFileName(path)
            encodedFile = getBase64FromPath(path)

        }
    }

    /**
     * Returns the text after the last slash, so "/storage/emulated/0/DCIM/shop.jpg" gives
     * "shop.jpg". With no slash, lastIndexOf gives -1 and substring(0) returns the whole string.
     */
    private fun getFileName(filepath: String): String {

        val startIndex = filepath.lastIndexOf("/")

        return filepath.substring(startIndex+1)
    }
    
    
}
