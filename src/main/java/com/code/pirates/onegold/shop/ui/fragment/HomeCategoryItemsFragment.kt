/*
 * Shows the products of one home category in a two-column grid, with swipe-to-refresh, an
 * empty-state message and navigation to a product page. newInstance stores the category name and
 * id in the arguments, and onCreate reads them and starts the load. The view setup then subscribes
 * to the view model's LiveData, builds the adapter over productList and wires the refresh gesture.
 * Each product emission replaces the adapter's contents, and the empty flag toggles the empty
 * message. The toolbar title and the activity's options menu are set on resume, on start and on
 * destroy.
 */
package com.code.pirates.onegold.shop.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.shop.model.ProductHomeCategory
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.code.pirates.onegold.shop.ui.adapter.HomeCategoryProductAdapter
import com.code.pirates.onegold.shop.viewmodel.ShopViewModel
import com.code.pirates.onegold.shop.viewmodel.ShopViewModelFactory
import com.code.pirates.onegold.util.SharedPrefManager
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class HomeCategoryItemsFragment : BaseFragment<ShopViewModel>(), KodeinAware {
    override val kodein by kodein()
    private val shopViewModelFactory: ShopViewModelFactory by instance()
    private val shopViewModel by lazy { ViewModelProvider(this, shopViewModelFactory).get(ShopViewModel::class.java) }
    override fun getViewModel(): ShopViewModel = shopViewModel

    override fun getLayoutId(): Int = R.layout.fragment_category_items
    override fun getShimmerLayout(): Int = 0

    private lateinit var adapter: HomeCategoryProductAdapter
    private var categoryId = -1
    private var categoryName = ""
    /**
     * Backing list passed to the adapter in setRv; it is filled only through the adapter's
     * clearList and updateList calls.
     */
    private val productList = mutableListOf<ProductHomeCategory>()
    private var isAr = true

    companion object {
        private const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"
        private const val EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"
        val TAG = HomeCategoryItemsFragment::class.java.simpleName
        fun newInstance(categoryName: String, categoryId: Int) =
            HomeCategoryItemsFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_CATEGORY_NAME, categoryName)
                    putInt(EXTRA_CATEGORY_ID, categoryId)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            categoryName = it.getString(EXTRA_CATEGORY_NAME, "")
            // If the key is absent, getInt falls back to 0, not to the -1 default above.
            categoryId = it.getInt(EXTRA_CATEGORY_ID)
        }
        // True only when the stored language string equals "ar"; "ar" is also what is passed as
        // the second argument to read.
        isAr = (SharedPrefManager.read("PREF_USER_LANGUAGE", "ar").toString() == "ar")
        // The fetch runs in onCreate, so it happens once per fragment instance; a recreated view
        // gets the result through the observers instead of a new request.
        shopViewModel.getHomeCategoryProducts(categoryId)
    }

    override fun onViewInflated() {
        observeViewModel()
        setRv()
        setRefreshListener()
    }

    override fun onResume() {
        super.onResume()
        (activity as ShopActivity).findViewById<TextView>(R.id.tvTitle).text = categoryName
    }

    override fun onStart() {
        super.onStart()
        // Runs every time the fragment starts, so -1 is applied again after returning from a
        // pushed fragment; onDestroy sets 0 when it goes away.
        if (activity != null) (activity as ShopActivity).setOptionsMenu(-1)
    }

    private fun setRv() {
        adapter = HomeCategoryProductAdapter(productList) { clickListenerProduct(it) }
        rootView.findViewById<RecyclerView>(R.id.rvProducts).layoutManager =
            GridLayoutManager(requireContext(), 2)
        rootView.findViewById<RecyclerView>(R.id.rvProducts).adapter =
            adapter
    }

    private fun setRefreshListener() {
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            // The spinner is hidden at once, not when the new data arrives.
            rootView.findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
            // Clears the grid before the reload, so old products are not shown while the request
            // is pending.
            adapter.clearList()
            shopViewModel.getHomeCategoryProducts(categoryId)
        }
    }

    private fun observeViewModel() {
        shopViewModel.homeCategoryProductsLiveData.observe(viewLifecycleOwner, Observer {
            // Clearing first means the adapter holds only this emission's products, whatever
            // updateList does with existing items.
            adapter.clearList()
            adapter.updateList(it.products)
        })
        shopViewModel.emptyListLiveData.observe(viewLifecycleOwner, Observer {
            if (it) {
                // The grid is also emptied here, so stale products are not left behind the empty
                // message.
                adapter.clearList()
                rootView.findViewById<TextView>(R.id.tv_emptyProducts).visibility = View.VISIBLE
            } else {
                rootView.findViewById<TextView>(R.id.tv_emptyProducts).visibility = View.GONE
            }
        })
    }

    private fun clickListenerProduct(product: ProductHomeCategory) {
        // Product ids are assumed non-null; a null id makes the !! below throw.
        if (activity == null) return
        // The same fragment instance receives favorite updates and is shown
        val productFragment = ProductFragment.newInstance(product.id!!)
        (activity as ShopActivity).favoriteListener = productFragment
        (activity as ShopActivity).navigateToFragment(
            productFragment,
            tag,
            true,
            ProductFragment.TAG,
            true
        )
    }

    override fun onDestroy() {
        // Restores menu mode 0 before the fragment is destroyed, pairing with the -1 set in
        // onStart.
        if (activity != null) (activity as ShopActivity).setOptionsMenu(0)
        super.onDestroy()
    }
}
