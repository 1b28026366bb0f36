/*
 * Shows the about text and wires the Instagram and Twitter icons to the links from the info
 * endpoint. The fetch starts in onCreate, before a view exists. onViewInflated then tints the
 * icons, sets the click listeners and observes infoLiveData on the view lifecycle, so a result
 * that arrived earlier is still delivered as the latest LiveData value. Each emission replaces
 * infoResponse, the single state that both the text and the click handlers read. Pull-to-refresh
 * clears the text and asks again.
 */
package com.code.pirates.onegold.info.ui

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.info.model.InfoResponse
import com.code.pirates.onegold.info.viewmodel.InfoViewModel
import com.code.pirates.onegold.info.viewmodel.InfoViewModelFactory
import com.code.pirates.onegold.util.SharedPrefManager
import com.code.pirates.onegold.util.Utils
import kotlinx.android.synthetic.main.fragment_about_us.view.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class AboutUsFragment : BaseFragment<InfoViewModel>(), KodeinAware {

    override val kodein by kodein()
    private val infoViewModelFactory: InfoViewModelFactory by instance()
    private val infoViewModel: InfoViewModel by lazy {
        ViewModelProvider(this, infoViewModelFactory)
            .get(InfoViewModel::class.java)
    }

    /**
     * Starts as an empty record so the click handlers have something to read before the first
     * response; it is replaced whole on each emission.
     */
    private var infoResponse: InfoResponse =
        InfoResponse()

    override fun getViewModel(): InfoViewModel {
        return infoViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
        // Requested in onCreate, not on view inflation, so a view recreated from the back stack
        // reuses the held result instead of refetching.
        infoViewModel.getInfo()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_about_us
    }

    override fun getShimmerLayout(): Int {
        return 0
    }

    override fun onViewInflated() {
        // With true passed as the fallback, dark mode swaps both icons and tints them with
        // colorShopItemTitle; otherwise the layout's own images stay.
        if (SharedPrefManager.read("PREF_DARK_MODE", true)) {
            rootView.icInstagram.setImageResource(R.drawable.ic_instagram)
            rootView.icInstagram.setColorFilter(
                ContextCompat.getColor(
                    activity as InfoActivity,
                    R.color.colorShopItemTitle
                )
            )
            rootView.icTwitter.setImageResource(R.drawable.ic_twitter)
            rootView.icTwitter.setColorFilter(
                ContextCompat.getColor(
                    activity as InfoActivity,
                    R.color.colorShopItemTitle
                )
            )
        }
        setListeners()
        observeViewModel()
        setRefreshListener()
    }

    private fun setListeners() {
        rootView.icInstagram.setOnClickListener {
            // activity is null once the fragment is detached; the cast assumes InfoActivity is the
            // only host. A missing link (null, or "" before the first response) opens nothing.
            if (activity != null && !infoResponse.instagram.isNullOrEmpty()) {
                Utils.openSocialMedia(
                    activity as InfoActivity,
                    infoResponse.instagram!!,
                    "com.instagram.android"
                )
            }
        }
        rootView.icTwitter.setOnClickListener {
            if (activity != null && !infoResponse.twitter.isNullOrEmpty()) {
                Utils.openSocialMedia(
                    activity as InfoActivity,
                    infoResponse.twitter!!,
                    "com.twitter.android"
                )
            }
        }
    }

    private fun setRefreshListener() {
        rootView.srl.setOnRefreshListener {
            // The indicator is dropped at once rather than kept until the reply, and the cleared
            // text stays blank until the next emission reaches updateView.
            if (rootView.srl.isRefreshing) {
                rootView.srl.isRefreshing = false
                rootView.tvContent.text = ""
                infoViewModel.getInfo()
            }
        }
    }

    private fun observeViewModel() {
        infoViewModel.infoLiveData.observe(viewLifecycleOwner, Observer { response ->
            infoResponse = response
            updateView()
        })
    }

    private fun updateView() {
        rootView.tvContent.text = infoResponse.about
    }

    companion object {
        /**
         * InfoActivity also passes this as the fragment's tag.
         */
        val TAG = AboutUsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() =
            AboutUsFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }
}
