/*
 * Shows one shop's logo, categories, free-delivery badge and optional popup image, and handles its
 * favorite toggle. onCreate reads the shop id and name from the arguments and asks ShopViewModel
 * for the details. When the view is inflated, the category list is built first, then the LiveData
 * observers are attached, then pull-to-refresh is wired. Each details emission redraws the screen.
 * The favorite icon lives in ShopActivity, which reaches this fragment through addFavorite once
 * onStart has registered it as the listener. The isFavoriteShop and isLikeClicked fields carry the
 * favorite state between those calls and the observers.
 */
package com.code.pirates.onegold.shop.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.shop.FavoriteListener
import com.code.pirates.onegold.shop.model.ShopCategory
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.code.pirates.onegold.shop.ui.adapter.CategoryShopAdapter
import com.code.pirates.onegold.shop.viewmodel.ShopViewModel
import com.code.pirates.onegold.shop.viewmodel.ShopViewModelFactory
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class ShopFragment : BaseFragment<ShopViewModel>() , KodeinAware, FavoriteListener {

    override val kodein by kodein()

    /**
     * Stays -1 when no arguments are set, and getShopDetails is then called with -1.
     */
    private var shopId = -1
    private var shopName = ""

    private val shopViewModelFactory: ShopViewModelFactory by instance()
    private val shopViewModel: ShopViewModel by lazy {
        ViewModelProvider(this, shopViewModelFactory).get(ShopViewModel::class.java)
    }

    private lateinit var categoriesAdapter: CategoryShopAdapter
    /**
     * Null until the first details emission. After that, only the favorite observers change it, so
     * a refresh does not overwrite a toggle made on this screen.
     */
    private var isFavoriteShop: Boolean? = null
    /**
     * LiveData hands its last value to an observer again when it reattaches. This flag makes the
     * favorite observers act only on the reply to a tap made through addFavorite.
     */
    private var isLikeClicked: Boolean = false
    private val categoriesList = mutableListOf<ShopCategory>()

    companion object {
        val TAG= ShopFragment::class.java.simpleName
        // The shop id goes under a literal key and the name under ShopActivity's constant.
        // onCreate must read both back with the same keys.
        fun newInstance(shopId: Int, shopName: String): ShopFragment {
            val fragment = ShopFragment()
            val bundle = Bundle()
            bundle.putInt("EXTRA_SHOP_ID", shopId)
            bundle.putString(ShopActivity.EXTRA_SHOP_NAME, shopName)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            shopId = it.getInt("EXTRA_SHOP_ID", shopId)
            shopName = it.getString(ShopActivity.EXTRA_SHOP_NAME, shopName)
        }

        // The request is made here, not in onViewInflated, so it runs once per fragment instance
        // rather than each time the view is recreated.
        shopViewModel.getShopDetails(shopId)

    }

    override fun getLayoutId(): Int = R.layout.fragment_shop

    override fun getViewModel(): ShopViewModel = shopViewModel

    override fun onViewInflated() {

        // This must run before observeViewModel, because the observers use the lateinit
        // categoriesAdapter.
        setRV()

        observeViewModel()

        setRefreshListener()

    }

    override fun getShimmerLayout(): Int = 0

    override fun onResume() {
        super.onResume()
        (activity as ShopActivity).findViewById<TextView>(R.id.tvTitle).text = shopName
    }

    private fun setRefreshListener() {
        getRootView().findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener{
            // The spinner is hidden at once. The cleared list is filled again by the next
            // shopDetailsLiveData emission.
            getRootView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
            categoriesAdapter.clearList()
            shopViewModel.getShopDetails(shopId)
        }
    }

    private fun setRV() {
        categoriesAdapter = CategoryShopAdapter(categoriesList){
            selectedCategory(it)
        }
        getRootView().findViewById<RecyclerView>(R.id.rvCategories).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        getRootView().findViewById<RecyclerView>(R.id.rvCategories).isNestedScrollingEnabled = false
        getRootView().findViewById<RecyclerView>(R.id.rvCategories).adapter = categoriesAdapter
    }

    private fun selectedCategory(category: ShopCategory) {
        // The cast below needs an attached ShopActivity. The tapped category and this shop id are
        // passed on to CategoryItemsFragment.
        if (activity == null) return
        (activity as ShopActivity).navigateToFragment(
            CategoryItemsFragment.newInstance(category, shopId),
            tag,
            true,
            CategoryItemsFragment.TAG,
            true
        )
    }

    override fun onStart() {
        super.onStart()
        // Registering here lets taps on the activity's favorite icon call addFavorite on this
        // fragment.
        if (activity == null) return
        (activity as ShopActivity).favoriteListener = this
        (activity as ShopActivity).setIsShop(true)
    }

    private fun observeViewModel() {
        with(shopViewModel){

            shopDetailsLiveData.observe(viewLifecycleOwner, {
                // Picasso shrinks logos larger than 1500×1500 to fit within that size and leaves
                // smaller ones unscaled.
                with(Picasso.get().load(it.logoImagePath).resize(1500,1500).onlyScaleDown()){
                    into(getRootView().findViewById<RoundedImageView>(R.id.imgShop))
                }

                 // The old categories are dropped before the new ones are passed in, so a refresh
                 // does not keep stale rows.
                 categoriesAdapter.clearList()

                categoriesAdapter.updateList(it.shopCategories)
                // Keep the locally known favorite state once it has been set
                if (isFavoriteShop == null){
                    // The first emission must carry a non-null isFavorite, or this throws.
                    isFavoriteShop = it.isFavorite!!
                }
                (activity as ShopActivity).changeIconColor(isFavoriteShop!!)


                // Only the value 1 shows the badge. Null, 0 or any other number hides it.
                if (it.isFreeDelivery == null || it.isFreeDelivery != 1){
                    getRootView().findViewById<ImageView>(R.id.imgFree).visibility = View.GONE
                }else{
                    getRootView().findViewById<ImageView>(R.id.imgFree).visibility = View.VISIBLE
                }

                // A new dialog opens on every emission with a popup image, including after a
                // refresh.
                if (it.popup != null && !it.popup!!.image.isNullOrEmpty()) {
                    val dialog = Dialog(activity as ShopActivity,R.style.dialog_theme)
                    // requestFeature has to come before setContentView, which is why it runs
                    // before the view is attached.
                    dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)

                    val view = layoutInflater.inflate(R.layout.popup, null)
                    val image  = view.findViewById<ImageView>(R.id.imgPopup)
                    val closeButton = view.findViewById<CardView>(R.id.closeButton)
                    Picasso.get().load(it.popup!!.image).into(image)

                    closeButton.setOnClickListener {
                        dialog.dismiss()
                    }
                    dialog.setContentView(view)
                    dialog.show()
                }
            })

            // A true value also empties the adapter, so no categories from an earlier load stay
            // under the empty-list text.
            emptyCategories.observe(viewLifecycleOwner){
                if (it){
                    categoriesAdapter.clearList()
                    getRootView().findViewById<TextView>(R.id.tvEmptyList).visibility = View.VISIBLE
                }else{
                    getRootView().findViewById<TextView>(R.id.tvEmptyList).visibility = View.GONE
                }
            }

            shopFavoriteLiveData.observe(viewLifecycleOwner) {
                if (activity == null || !isLikeClicked) return@observe
                isLikeClicked = false
                isFavoriteShop = true
                (activity as ShopActivity).changeIconColor(true)
            }

            // Mirrors the add observer: only the reply to a tap clears the flag and turns the icon
            // off.
            removeShopLiveData.observe(viewLifecycleOwner) {
                if (activity == null || !isLikeClicked) return@observe
                isLikeClicked = false
                isFavoriteShop = false
                (activity as ShopActivity).changeIconColor(false)
            }
        }

    }

    /**
     * The flag is set before the request, so the add or remove observer that answers it will apply
     * the new state.
     */
    override fun addFavorite() {
        isLikeClicked = true
        // isFavoriteShop stays null until the first details emission; until then a tap adds.
        if (isFavoriteShop == true){
            shopViewModel.removeShopFavorite(shopId)
        }else{
            shopViewModel.addShopFavorite(shopId)
        }
    }
}
