/*
 * Shows a two-column grid of product categories that the user filters by typing, and opens
 * ShopActivity when an item is tapped. Every request goes through searchViewModel.getProductFilter
 * with empty filters, the trimmed search text, the page counter listOffset and a page size of 10.
 * A single observer passes each response to the adapter and advances listOffset. The first load in
 * onCreate, typing and pull-to-refresh start from offset 0, while reaching the bottom of the grid
 * asks for the next page. onViewInflated must build the adapter before observing, because the
 * observer writes into that lateinit adapter.
 */
package com.code.pirates.onegold.search.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.home.model.AdsItem
import com.code.pirates.onegold.home.model.ShopItem
import com.code.pirates.onegold.search.viewmodel.SearchViewModel
import com.code.pirates.onegold.search.viewmodel.SearchViewModelFactory
import com.code.pirates.onegold.shop.model.ProductCategory
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.code.pirates.onegold.shop.ui.adapter.ProductCategoryAdapter
import java.util.ArrayList
import java.util.LinkedHashSet
import kotlinx.android.synthetic.main.fragment_search.view.*
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance
import kotlin.jvm.JvmStatic

class SearchFragment: BaseFragment<SearchViewModel>(), KodeinAware {

    override val kodein: Kodein by kodein()
    private val searchViewModelFactory: SearchViewModelFactory by instance()

    /**
     * Built on first access, which is the request in onCreate, using the factory that Kodein
     * supplies.
     */
    private val searchViewModel: SearchViewModel by lazy {
        ViewModelProvider(this, searchViewModelFactory).get(SearchViewModel::class.java)
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            SearchFragment().apply {
                // The arguments Bundle is always empty, and onCreate reads nothing from it.
                arguments = Bundle().apply {

                }
            }

        val TAG = SearchFragment::class.java.simpleName

    }

    /**
     * This list is handed to the adapter in setRecyclerView, and the adapter receives all later
     * changes through updateList and clearList.
     */
    private val productsList: ArrayList<ProductCategory> = ArrayList()
    private val adsList: ArrayList<AdsItem> = ArrayList()
    private lateinit var productsGridLayoutManager: GridLayoutManager
    private lateinit var productCategoryAdapter: ProductCategoryAdapter
    /**
     * Set only by the bottom-of-list scroll and cleared by any response, so further scrolls send
     * no request until a page arrives.
     */
    private var loading = false

    private fun shopClickListener(shopItem: ShopItem) {
        val goToShop = Intent(requireContext(), ShopActivity::class.java)
        goToShop.putExtra("EXTRA_SHOP_ID", shopItem.id)
        goToShop.putExtra("EXTRA_SHOP_NAME", shopItem.name)
        goToShop.putExtra("EXTRA_IS_SHOP", true)
        requireContext().startActivity(goToShop)
    }

    private fun adsClickListener(adsItem: AdsItem) {
        // isShop must be non-null here. Shop ads open ShopActivity by shop id and name, while
        // other ads open it in product mode with only the id.
        if (adsItem.isShop!!) {
            val goToShop = Intent(requireContext(), ShopActivity::class.java)
            goToShop.putExtra("EXTRA_SHOP_ID", adsItem.id)
            goToShop.putExtra("EXTRA_SHOP_NAME", adsItem.name)
            goToShop.putExtra("EXTRA_IS_SHOP", true)
            requireContext().startActivity(goToShop)
        } else {
            val goToShop = Intent(requireContext(), ShopActivity::class.java)
            goToShop.putExtra("EXTRA_PRODUCT_ID", adsItem.id)
            goToShop.putExtra("EXTRA_IS_SHOP", false)
            requireContext().startActivity(goToShop)
        }
    }


    /**
     * Counts responses received, not items. After the first page of 10 arrives it is 1, so the
     * next bottom scroll requests offset 1.
     */
    var listOffset = 0

    private fun setRecyclerView() {
        productCategoryAdapter = ProductCategoryAdapter(productsList) { selectedProduct: ProductCategory ->
            clickListenerProduct(selectedProduct) }

        productsGridLayoutManager = GridLayoutManager(requireContext(), 2)

        rootView.rvSearch.layoutManager = productsGridLayoutManager
        rootView.rvSearch.adapter = productCategoryAdapter

        // Loads the next page once the list is scrolled to the bottom
        rootView.rvSearch.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false only when the grid cannot move further down.
                // Checking for IDLE makes the request fire once, after the scroll settles, rather
                // than on every state change.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!loading) {
                        loading = true
                        rootView.searchProgressBar.visibility = View.VISIBLE
                        Log.v("...", "Last Item Wow !")
                        // Uses the current search text, so a later page keeps the same filter as
                        // the first.
                        searchViewModel.getProductFilter("", LinkedHashSet(), LinkedHashSet(),
                            LinkedHashSet(), 0, rootView.etSearch.text.trim().toString(), listOffset, 10)
                    }
                }
            }
        })
    }

    private fun clickListenerProduct(product: ProductCategory) {
        (activity as SearchActivity).startActivity(Intent(requireContext(), ShopActivity::class.java).apply{
            putExtra("EXTRA_PRODUCT_ID", product.id)
            putExtra("EXTRA_IS_SHOP", false)
        })
    }


    override fun getViewModel(): SearchViewModel {
        return searchViewModel
    }

    override fun getShimmerLayout(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }

        // Runs before the view exists, and its result reaches the grid only through the observer
        // added in onViewInflated.
        searchViewModel.getProductFilter("", LinkedHashSet(), LinkedHashSet(),
            LinkedHashSet(), 0, "", listOffset, 10)
    }

    override fun onViewInflated() {
        setRecyclerView()
        setRefreshListener()
        rootView.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val trimmedText = s.toString().trim()
                // A lone space still triggers a search for an empty string. For example, " " trims
                // to empty but has length 1, while "  " trims to empty with length 2 and matches
                // neither branch, so it sends nothing.
                if (trimmedText.isNotEmpty() || (s.toString()).count() == 1) {
                    productCategoryAdapter.clearList()
                    listOffset = 0
                    searchViewModel.getProductFilter("", LinkedHashSet(), LinkedHashSet(),
                        LinkedHashSet(), 0, trimmedText, listOffset, 10)
                } else if (trimmedText.isEmpty()) {
                    // Deleting all text clears the grid and reloads the unfiltered first page.
                    if (s?.length == 0) {
                        productCategoryAdapter.clearList()
                        listOffset = 0
                        searchViewModel.getProductFilter("", LinkedHashSet(), LinkedHashSet(),
                            LinkedHashSet(), 0, "", listOffset, 10)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                       count: Int) {
            }
        })

        observeViewModel()
    }

    private fun setRefreshListener() {
        rootView.srl.setOnRefreshListener {
            // The swipe indicator is dismissed at once rather than waiting for the response.
            rootView.srl.isRefreshing = false
            productCategoryAdapter.clearList()
            val textSearched = rootView.etSearch.text.trim().toString()
            listOffset = 0
            searchViewModel.getProductFilter("", LinkedHashSet(), LinkedHashSet(),
                LinkedHashSet(), 0, textSearched, listOffset, 10)
        }
    }


    private fun observeViewModel() {
        searchViewModel.productFilterData.observe(viewLifecycleOwner) { productFilterResponse ->
            productCategoryAdapter.updateList(productFilterResponse!!.products)
            // The counter rises for every response, including one caused by typing or a refresh,
            // so after any reset the next scroll continues from page 1.
            listOffset += 1
            loading = false
            rootView.searchProgressBar.visibility = View.GONE
        }
    }
}
