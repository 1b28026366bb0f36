// Stand-in for MediaSliderView (com.zeuskartik.mediaslider), which no registry serves: plays the given videos one at a time.
package com.zeuskartik.mediaslider

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.widget.Button
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView

open class MediaSliderActivity : Activity() {

    // Only videos are shown: "video" is the one media type the app passes.
    fun loadMediaSliderView(
        mediaUrlList: ArrayList<String>, mediaType: String, isTitleVisible: Boolean, isMediaCountVisible: Boolean,
        isNavigationVisible: Boolean, title: String, titleBackgroundColor: String, titleTextColor: String?, startPosition: Int
    ) {
        var position = startPosition
        val video = VideoView(this)
        val count = TextView(this)
        fun show() {
            if (position !in mediaUrlList.indices) return
            video.setVideoURI(Uri.parse(mediaUrlList[position]))
            video.start()
            count.text = "${position + 1}/${mediaUrlList.size}"
        }
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        if (isTitleVisible) root.addView(TextView(this).apply {
            text = title
            setBackgroundColor(Color.parseColor(titleBackgroundColor))
            titleTextColor?.let { setTextColor(Color.parseColor(it)) }
        })
        video.setMediaController(MediaController(this))
        root.addView(video, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        if (isMediaCountVisible) root.addView(count)
        if (isNavigationVisible) root.addView(LinearLayout(this).apply {
            addView(Button(context).apply { text = "<"; setOnClickListener { if (position > 0) { position--; show() } } })
            addView(Button(context).apply {
                text = ">"
                setOnClickListener { if (position < mediaUrlList.size - 1) { position++; show() } }
            })
        })
        setContentView(root)
        show()
    }
}
