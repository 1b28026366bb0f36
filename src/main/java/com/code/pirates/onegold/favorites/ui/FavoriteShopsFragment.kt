/*
 * Shows the user's favorite shops in a three-column grid and opens a shop when one is tapped.
 * onCreate asks the view model for favorites before any view exists. onViewInflated then builds
 * the adapter over shopsList, subscribes to shopFavoritesLiveData and wires pull-to-refresh. Each
 * emission replaces the adapter contents, and a refresh clears the grid and requests the favorites
 * again.
 */
package com.code.pirates.onegold.favorites.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.favorites.viewmodel.FavoritesViewModel
import com.code.pirates.onegold.favorites.viewmodel.FavoritesViewModelFactory
import com.code.pirates.onegold.shop.model.ShopCategory
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import kotlinx.android.synthetic.main.fragment_favorite_shops.view.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class FavoriteShopsFragment : BaseFragment<FavoritesViewModel>(), KodeinAware {

    private lateinit var adapter: FavoriteShopsAdapter

    companion object {
        @JvmStatic
        fun newInstance() =
            FavoriteShopsFragment().apply {
                arguments = Bundle().apply {
                }
            }

        val TAG: String = FavoriteShopsFragment::class.java.simpleName
    }

    override val kodein by kodein()
    private val favoritesViewModelFactory: FavoritesViewModelFactory by instance()
    /**
     * Created lazily from the injected factory, so the factory is first resolved when onCreate
     * asks for favorites, and the view model is scoped to this fragment.
     */
    private val favoritesViewModel by lazy {
        ViewModelProvider(this, favoritesViewModelFactory).get(
            FavoritesViewModel::
            class.java
        )

    }
    /**
     * Handed to the adapter in setRv; the fragment never writes to it itself.
     */
    private val shopsList: MutableList<ShopCategory> = mutableListOf()
    override fun getViewModel(): FavoritesViewModel {
        return favoritesViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
        // The request runs before the observer exists; LiveData hands its latest value to the
        // observer when observeViewModel registers it later, so an early result is not lost.
        favoritesViewModel.getFavoriteShops()
    }

    override fun onViewInflated() {
        // setRv must run first, because the observer and the refresh listener both call into the
        // lateinit adapter, which would throw if still unset.
        setRv()
        observeViewModel()
        setRefreshListener()
    }

    private fun selectedShop(shop: ShopCategory) {
        val intent = Intent(requireContext(), ShopActivity::class.java)
        intent.putExtra("EXTRA_SHOP_ID", shop.id)
        intent.putExtra("EXTRA_SHOP_NAME", shop.name)
        intent.putExtra("EXTRA_IS_SHOP", true)
        requireContext().startActivity(intent)
    }


    private fun setRv() {
        adapter = FavoriteShopsAdapter(shopsList) { selectedItem: ShopCategory ->
            selectedShop(selectedItem)
        }

        rootView.rvShops.layoutManager = GridLayoutManager(requireContext(), 3)
        rootView.rvShops.setHasFixedSize(true)
        rootView.rvShops.adapter = adapter
    }

    private fun setRefreshListener() {
        rootView.srl.setOnRefreshListener {
            // The spinner is stopped at once, not when new data arrives.
            rootView.srl.isRefreshing = false
            adapter.clearList()
            rootView.tvEmptyList.visibility = View.GONE
            favoritesViewModel.getFavoriteShops()
        }
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so the observer is dropped with the view and a recreated
        // view does not collect a second one.
        favoritesViewModel.shopFavoritesLiveData.observe(viewLifecycleOwner, {
            adapter.clearList()
            adapter.updateList(it)
        })
    }

    override fun getLayoutId() = R.layout.fragment_favorite_shops
    override fun getShimmerLayout(): Int = 0
}
