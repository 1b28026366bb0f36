/*
 * Shows the terms text loaded through InfoViewModel. onCreate starts a getTerms request when the
 * fragment is created. Once the base class reports that the view is inflated, the fragment sets up
 * pull-to-refresh and observes termsLiveData. Each result is stored in termsResponse and its
 * termsText is written to tvTerms. A refresh clears the text and requests it again, and the
 * observer then fills it back in.
 */
package com.code.pirates.onegold.info.ui

import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.info.viewmodel.InfoViewModel
import com.code.pirates.onegold.info.viewmodel.InfoViewModelFactory
import com.code.pirates.onegold.registration.model.TermsResponse

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class TermsConditionsFragment : BaseFragment<InfoViewModel>(),KodeinAware {
    override val kodein by kodein()
    private val infoViewModelFactory : InfoViewModelFactory by instance()
    /**
     * Created lazily on first use, after Kodein has provided the factory. ViewModelProvider
     * returns the same instance for this fragment.
     */
    private val infoViewModel by lazy {
        ViewModelProvider(this,infoViewModelFactory).get(InfoViewModel::class.java)
    }
    /**
     * Holds the latest result. It is an empty default until the first result arrives.
     */
    private var termsResponse=TermsResponse()
    companion object {
        val TAG : String = TermsConditionsFragment::class.java.simpleName
        @JvmStatic
        fun newInstance() =
            TermsConditionsFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }



    override fun getViewModel(): InfoViewModel = infoViewModel

    override fun getLayoutId()= R.layout.fragment_terms
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
        // LiveData hands its current value to an observer when it becomes active, so a result set
        // before observeViewModel runs still reaches the view.
        infoViewModel.getTerms()
    }


    override fun getShimmerLayout(): Int = 0

    override fun onViewInflated() {
        setRefreshListener()
        observeViewModel()
    }

    private fun setRefreshListener() {
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            // The spinner is turned off straight away, so no spinner shows while the new request
            // runs.
            if ( rootView.findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing){
                rootView.findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
                rootView.findViewById<TextView>(R.id.tvTerms).text = ""
                infoViewModel.getTerms()
            }
        }
    }

    private fun observeViewModel(){
        // Observing with viewLifecycleOwner ends when the view is destroyed, so a recreated view
        // does not add a second observer.
        infoViewModel.termsLiveData.observe(viewLifecycleOwner, Observer {
            termsResponse = it
            updateView()
        })
    }

    private fun updateView(){
        rootView.findViewById<TextView>(R.id.tvTerms).text = termsResponse.termsText
    }

}
