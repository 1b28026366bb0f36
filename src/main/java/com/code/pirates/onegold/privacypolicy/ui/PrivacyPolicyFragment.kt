/*
 * Shows the privacy policy text from InfoViewModel. The request starts in onCreate, before any
 * view exists; once the view is inflated, the fragment observes privacyLiveData, keeps each value
 * in privacyResponse and writes its text into tvContent. Pulling to refresh clears the text and
 * requests the policy again.
 */
package com.code.pirates.onegold.privacypolicy.ui

import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.info.viewmodel.InfoViewModel
import com.code.pirates.onegold.info.viewmodel.InfoViewModelFactory
import com.code.pirates.onegold.privacypolicy.model.PrivacyResponse

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class PrivacyPolicyFragment : BaseFragment<InfoViewModel>(), KodeinAware {

    override val kodein: Kodein by kodein()
    private val infoViewModelFactory: InfoViewModelFactory by instance()
    /**
     * Built on first access, in onCreate; ViewModelProvider returns the same instance across
     * configuration changes.
     */
    private val infoViewModel: InfoViewModel by lazy {
        ViewModelProvider(this, infoViewModelFactory).get(InfoViewModel::class.java)
    }
    /**
     * Starts empty and is replaced by each observed response.
     */
    private var privacyResponse: PrivacyResponse = PrivacyResponse()

    override fun getLayoutId(): Int = R.layout.fragment_privacy_policy
    override fun getShimmerLayout(): Int = 0
    override fun getViewModel(): InfoViewModel = infoViewModel

    companion object {
        val TAG: String = PrivacyPolicyFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = PrivacyPolicyFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        infoViewModel.getPrivacyPolicy()
    }

    override fun onViewInflated() {
        observeViewModel()
        setRefreshListener()
    }

    private fun setRefreshListener() {
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            if (rootView.findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing) {
                // The spinner is hidden at once rather than after the reload, and the old text is
                // cleared so only the next response is shown.
                rootView.findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
                rootView.findViewById<TextView>(R.id.tvContent).text = ""
                infoViewModel.getPrivacyPolicy()
            }
        }
    }

    private fun observeViewModel() {
        // LiveData delivers its current value on observe, so a response that arrived before
        // inflation is still shown; tying it to viewLifecycleOwner removes the observer when the
        // view is destroyed.
        infoViewModel.privacyLiveData.observe(viewLifecycleOwner) { response ->
            privacyResponse = response
            updateView()
        }
    }

    private fun updateView() {
        // A null privacy value leaves the TextView empty.
        rootView.findViewById<TextView>(R.id.tvContent).text = privacyResponse.privacy
    }

}
