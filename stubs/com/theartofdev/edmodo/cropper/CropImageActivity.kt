// Stand-in for Android-Image-Cropper's CropImageActivity: picks an image and returns it centre-cropped to the aspect ratio.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.File
import java.io.IOException

class CropImageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null)
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val source = data?.data
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && source != null) {
            try {
                val image = contentResolver.openInputStream(source).use { BitmapFactory.decodeStream(it) }
                    ?: throw IOException("Not an image: $source")
                val aspectX = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0)
                val aspectY = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0)
                var width = image.width
                var height = image.height
                if (aspectX > 0 && aspectY > 0) {
                    if (width * aspectY > height * aspectX) width = height * aspectX / aspectY
                    else height = width * aspectY / aspectX
                }
                // The window is always centred, whereas the library's screen lets the user move
                // and resize it; for example, 400x300 at 1:1 gives width 300 and keeps 300x300
                // from x 50, y 0.
                val cropped = Bitmap.createBitmap(image, (image.width - width) / 2, (image.height - height) / 2, width, height)
                val file = File.createTempFile("cropped", ".jpg", cacheDir)
                file.outputStream().use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                setResult(RESULT_OK, Intent().putExtra(CropImage.EXTRA_URI, Uri.fromFile(file)))
            } catch (e: Exception) {
                setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, Intent().putExtra(CropImage.EXTRA_ERROR, e))
            }
        }
        finish()
    }

    private companion object {
        const val PICK_IMAGE = 1
    }
}
