// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper): only its shape enum is used.
package com.theartofdev.edmodo.cropper

class CropImageView private constructor() {
    enum class CropShape { OVAL }
}
