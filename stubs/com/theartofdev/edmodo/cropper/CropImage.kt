// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper), which no registry serves.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204
    internal const val EXTRA_ASPECT_X = "aspectX"
    internal const val EXTRA_ASPECT_Y = "aspectY"
    internal const val EXTRA_URI = "uri"
    internal const val EXTRA_ERROR = "error"

    fun activity() = ActivityBuilder()

    /**
     * Null data gives a result here whose uri and error throw on access, unlike the library, which
     * returns null for null data.
     */
    fun getActivityResult(data: Intent?) = ActivityResult(data)

    class ActivityBuilder {
        private var aspectX = 0
        private var aspectY = 0

        // The shape only outlines the crop window; the cropped image is a rectangle either way.
        fun setCropShape(cropShape: CropImageView.CropShape) = this

        fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int): ActivityBuilder {
            aspectX = aspectRatioX
            aspectY = aspectRatioY
            return this
        }

        fun start(context: Context, fragment: Fragment) {
            val intent = Intent(context, CropImageActivity::class.java)
                .putExtra(EXTRA_ASPECT_X, aspectX).putExtra(EXTRA_ASPECT_Y, aspectY)
            fragment.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }

    class ActivityResult(private val data: Intent?) {
        val uri: Uri get() = data!!.getParcelableExtra(EXTRA_URI)!!
        val error: Exception get() = data!!.getSerializableExtra(EXTRA_ERROR) as Exception
    }
}
