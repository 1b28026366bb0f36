/*
 * Shows jewelry categories from JewelryViewModel in a three-column grid and opens ShopActivity
 * when one is tapped. The view model comes from a Kodein-supplied factory and is asked for
 * categories in onCreate. In onViewInflated, two LiveData observers feed the shared
 * categoryAdapter or show the empty-state text. Pull-to-refresh resets that state and asks the
 * view model again, so every list update arrives through the same observers.
 */
package com.code.pirates.onegold.goldsjewelery.ui

import android.content.Intent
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
import com.code.pirates.onegold.goldsjewelery.model.CategoryItem
import com.code.pirates.onegold.goldsjewelery.viewmodel.JewelryViewModel
import com.code.pirates.onegold.goldsjewelery.viewmodel.JewelryViewModelFactory
import com.code.pirates.onegold.home.model.AdsItem
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance
import java.io.Serializable

class GoldsJewelryFragment : BaseFragment<JewelryViewModel>(), KodeinAware {
    /**
     * Gets the Kodein container from the enclosing Android context; the factory delegate below
     * resolves through it.
     */
    override val kodein by kodein()
    companion object {

        val TAG = GoldsJewelryFragment::class.java.simpleName

        // Creates the fragment with an empty arguments bundle, so no values are passed in.
        fun newInstance(): GoldsJewelryFragment {
            val fragment = GoldsJewelryFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
    private val jewelryViewModelFactory: JewelryViewModelFactory by instance()
    /**
     * Built on first access, which is the getCategories call in onCreate; scoping the provider to
     * this fragment keeps one view model for the fragment's lifetime.
     */
    private val jewelryViewModel: JewelryViewModel by lazy{
        ViewModelProvider(this, jewelryViewModelFactory)
            .get(JewelryViewModel::class.java)
    }
    private lateinit var categoryAdapter: CategoryJewelryAdapter
    /**
     * Handed to the adapter as its backing list; the fragment never adds to it directly, but the
     * refresh listener reads its size.
     */
    private val categoriesList : MutableList<CategoryItem> = arrayListOf()
    override fun getViewModel(): JewelryViewModel {
        return jewelryViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_golds_jewelry
    }

    override fun getShimmerLayout(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested before any view exists; the observers attached later in onViewInflated still
        // receive the latest LiveData value.
        jewelryViewModel.getCategories()
    }

    override fun onViewInflated() {
      observeViewModel()
      updateView()
      setRefreshListener()
    }

    private fun setRefreshListener() {
        getRootView().findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            // The spinner is hidden at once rather than when loading ends, so it is not shown
            // during the fetch.
            getRootView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
            // With items present the adapter is cleared; otherwise the empty-state text is hidden,
            // so the screen starts blank before reloading.
            if (categoriesList.size > 0) {
                categoryAdapter.clearList()
            } else getRootView().findViewById<TextView>(R.id.tvEmptyCategories).visibility = View.GONE
            jewelryViewModel.getCategories()
        }
    }

    private fun clickCategoryListener(categoryItem : CategoryItem) {

        // Skips navigation while the fragment is detached, because requireContext would throw
        // then.
        if(activity != null){
            val intent = Intent(requireContext() , ShopActivity::class.java)

            // ShopActivity must read the category with this same key.
            intent.putExtra("EXTRA_CATEGORY_ID_FROM_GOLDS_JEWELERY" ,categoryItem)

            requireContext().startActivity(intent)
        }
    }
    private fun updateView(){
        categoryAdapter =
            CategoryJewelryAdapter(
                categoriesList ,
                {
                    clickCategoryListener(it)
                })

        getRootView().findViewById<RecyclerView>(R.id.rvCategories).layoutManager = GridLayoutManager(requireContext() , 3)
        getRootView().findViewById<RecyclerView>(R.id.rvCategories).setHasFixedSize(true)
        getRootView().findViewById<RecyclerView>(R.id.rvCategories).adapter = categoryAdapter
    }
    private fun clickAdsListener(adsItem: AdsItem) {
        // Shop ads open the shop by id and name; any other ad opens a single product by id, and
        // EXTRA_IS_SHOP tells ShopActivity which case applies.
        if(adsItem.isShop!!)
        {
            val intent = Intent(requireContext() , ShopActivity::class.java)
            intent.putExtra("EXTRA_SHOP_ID",adsItem.id as Serializable)
            intent.putExtra("EXTRA_SHOP_NAME",adsItem.name)
            intent.putExtra("EXTRA_IS_SHOP",true)
            requireContext().startActivity(intent)
        }
        else {
            val intent = Intent(requireContext() , ShopActivity::class.java)
            intent.putExtra("EXTRA_PRODUCT_ID",adsItem.id as Serializable)
            intent.putExtra("EXTRA_IS_SHOP",false)
            requireContext().startActivity(intent)
        }
    }
    private fun observeViewModel(){
        with(jewelryViewModel) {
            emptyCategories.observe(viewLifecycleOwner , Observer { empty ->
                if(empty) {
                    categoryAdapter.clearList()
                    getRootView().findViewById<TextView>(R.id.tvEmptyCategories).visibility = View.VISIBLE
                }
            })
            categoriesLiveData.observe(viewLifecycleOwner , Observer {
                getRootView().findViewById<TextView>(R.id.tvEmptyCategories).visibility = View.GONE
                // Clearing first makes each emission replace the displayed categories instead of
                // appending to them.
                categoryAdapter.clearList()
                categoryAdapter.updateList(it)
            })

        }
    }
}
