/*
 * Opens the media slider on the "videos" string list from the launching intent, falling back to an
 * empty list when that extra is missing.
 */
package com.code.pirates.onegold.shop.ui.fragment

import android.os.Bundle
import com.zeuskartik.mediaslider.MediaSliderActivity

class VideoSlider : MediaSliderActivity() {

    var videos = arrayListOf<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent?.run {
            videos = getStringArrayListExtra("videos") ?: arrayListOf()
        }

        loadMediaSliderView(videos, "video", false, true, true, "", "#00000000", null, 0)    }
}
