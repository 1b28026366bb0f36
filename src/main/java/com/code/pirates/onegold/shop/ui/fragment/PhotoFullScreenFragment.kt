/*
 * Shows a set of images full screen in a ViewPager2 that the user can swipe through. The image
 * paths arrive as one comma-separated string in the arguments. onCreate splits that string into
 * pathsList, which the adapter pages over once the view exists. The close button only hides the
 * activity's frameFullScreen container and runs no fragment transaction.
 */
package com.code.pirates.onegold.shop.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.code.pirates.onegold.R
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.code.pirates.onegold.shop.ui.adapter.PhotoFullScreenAdapter

class PhotoFullScreenFragment : Fragment() {
    private lateinit var adapter: PhotoFullScreenAdapter
    /**
     * Filled once in onCreate and reused when the view is recreated, so a new adapter gets the
     * same paths.
     */
    private val pathsList = mutableListOf<String>()

    companion object {
        const val EXTRA_IMAGES_PATHS = "EXTRA_IMAGES_PATHS"
        val TAG = PhotoFullScreenFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(paths: String) =
            PhotoFullScreenFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_IMAGES_PATHS, paths)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // For "a.jpg, b.jpg" this gives ["a.jpg", "b.jpg"]; an empty string yields a single
            // empty entry.
            val list = it.getString(EXTRA_IMAGES_PATHS)?.split(',')?.map { item ->
                item.trim()
            }
            // Throws if the arguments exist but lack EXTRA_IMAGES_PATHS, because list is then
            // null.
            pathsList.addAll(list!!)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_photo_full_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = PhotoFullScreenAdapter(pathsList)
        view.findViewById<ViewPager2>(R.id.viewPager).adapter = adapter
        view.findViewById<LinearLayout>(R.id.icClose).setOnClickListener {
            // The activity may be null if the click arrives after detach; the cast assumes the
            // host is ShopActivity.
            if (activity != null) {
                (activity as ShopActivity).findViewById<FrameLayout>(R.id.frameFullScreen).visibility = View.GONE
            }
        }
    }

}
