/*
 * Shows gold prices in a vertical RecyclerView with pull-to-refresh. HomeViewModel supplies the
 * data and is built from a factory injected by Kodein. The fetch starts in onCreate, before any
 * view exists. onViewInflated then creates the adapter, wires the refresh gesture and observes
 * goldPriceData, which refills the list each time it emits.
 */
package com.code.pirates.onegold.goldprices.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.home.model.GoldPricesItem
import com.code.pirates.onegold.home.viewmodel.HomeViewModel
import com.code.pirates.onegold.home.viewmodel.HomeViewModelFactory
import kotlinx.android.synthetic.main.fragment_gold_prices.view.*
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class GoldPricesFragment : BaseFragment<HomeViewModel>(), KodeinAware {


    override val kodein: Kodein by kodein()
    private val homeViewModelFactory: HomeViewModelFactory by instance()
    /**
     * Lazy, so the Kodein-injected factory is read only on first use. ViewModelProvider scopes the
     * instance to this fragment, so it outlives configuration changes.
     */
    private val homeViewModel by lazy {
        ViewModelProvider(this, homeViewModelFactory).get(HomeViewModel::class.java)
    }
    private val goldPricesList = mutableListOf<GoldPricesItem>()

    override fun getViewModel(): HomeViewModel {
        return homeViewModel
    }

    lateinit var adapter: GoldPricesAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_gold_prices
    }

    override fun getShimmerLayout(): Int {
        return 0
    }

    companion object {
        private val TAG = GoldPricesFragment::class.java.simpleName
        @JvmStatic
        fun newInstance() =
            GoldPricesFragment().apply {
                arguments = Bundle().apply {

                }
            }

        fun getTAG(): String {
            return TAG
        }
    }

    /**
     * Starting the request here means it runs once per fragment creation, not on every view
     * recreation; the observer registered later picks up the result.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
        homeViewModel.APIS_COUNT = 1
        homeViewModel.getGoldPrice()
    }

    override fun onViewInflated() {
        // setView must come first: adapter is lateinit and both the refresh listener and the
        // observer touch it, so reordering would throw UninitializedPropertyAccessException.
        setView()
        setRefreshListener()
        observeViewModel()
    }

    private fun setRefreshListener() {
        getRootView().srl.setOnRefreshListener {
            // The spinner is hidden at once rather than when the new data arrives, and the list
            // stays empty until goldPriceData emits again.
            getRootView().srl.isRefreshing = false
            adapter.clearList()
            homeViewModel.getGoldPrice()
        }
    }

    private fun observeViewModel() {
        homeViewModel.goldPriceData.observe(viewLifecycleOwner) {
            adapter.clearList()
            // A null emission becomes an empty list, so the screen simply shows nothing instead of
            // crashing.
            adapter.updateList(it ?: mutableListOf())
        }
    }

    private fun setView() {
        // The adapter is given this fragment's goldPricesList field as its starting data.
        adapter = GoldPricesAdapter(goldPricesList)
        getRootView().rvGoldPrices.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        getRootView().rvGoldPrices.adapter = adapter
    }


}
