/*
 * Builds the home screen of the app. In onCreate it asks HomeViewModel for ads, gold prices, home
 * categories, the first product page and an update check. Once the view is inflated it wires click
 * handlers, the lists and LiveData observers, and each observer pushes its results into an
 * adapter. Ads rebuild a ViewPager2 with dash indicators and an auto-advance runnable on a shared
 * Handler, gold prices fill two marquee texts, and product pages are appended to a two-column
 * grid. The scroll listener, the swipe refresh and the product observer share listOffset and
 * loading, so the scroll listener starts at most one page request until a result arrives.
 */
package com.code.pirates.onegold.home.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.goldprices.ui.GoldPricesActivity
import com.code.pirates.onegold.home.model.AdsItem
import com.code.pirates.onegold.home.model.GoldPricesItem
import com.code.pirates.onegold.home.model.HomeCategory
import com.code.pirates.onegold.home.viewmodel.HomeViewModel
import com.code.pirates.onegold.home.viewmodel.HomeViewModelFactory
import com.code.pirates.onegold.search.ui.SearchActivity
import com.code.pirates.onegold.shop.FavoriteListener
import com.code.pirates.onegold.shop.model.ProductCategory
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.code.pirates.onegold.shop.ui.adapter.ProductCategoryAdapter
import com.code.pirates.onegold.specialoffers.ui.SpecialOffersActivity
import com.code.pirates.onegold.util.Constants
import com.code.pirates.onegold.util.SharedPrefManager
import com.code.pirates.onegold.util.Utils
import com.google.android.material.button.MaterialButton
import com.nambimobile.widgets.efab.ExpandableFab
import com.nambimobile.widgets.efab.FabOption

import java.util.ArrayList

import kotlin.math.min

import net.cachapa.expandablelayout.ExpandableLayout

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class HomeFragment : BaseFragment<HomeViewModel>(), KodeinAware {

    override val kodein by kodein()

    private val homeViewModelFactory: HomeViewModelFactory by instance<HomeViewModelFactory>()

    /**
     * The lazy delegate resolves the injected factory on first use, which happens in onCreate.
     * ViewModelProvider scoped to this fragment returns the same instance for the fragment's
     * lifetime, including across configuration changes.
     */
    private val homeViewModel by lazy {
        ViewModelProvider(this, homeViewModelFactory)[HomeViewModel::class.java]
    }

    private lateinit var productCategoryAdapter: ProductCategoryAdapter

    /**
     * These backing lists are handed to the adapters in setRV and setCategoriesRV when the view is
     * set up.
     */
    private val productsList: MutableList<ProductCategory> = arrayListOf()

    private val categoriesList: MutableList<HomeCategory> = arrayListOf()



    private lateinit var adsAdapter: AdsAdapter
    private lateinit var goldBarAdapter: GoldBarAdapter
    private lateinit var goldBarAdapterTop: GoldBarAdapter
    private lateinit var categoryAdapter: HomeCategoryAdapter

    /**
     * setupViewPager and the auto-advance runnable read this list's size to build one dash per ad
     * and to decide whether to advance.
     */
    private val adsList: MutableList<AdsItem> = arrayListOf()
    private val goldPricesList: MutableList<GoldPricesItem> = arrayListOf()
    private val goldPricesListTop: MutableList<GoldPricesItem> = arrayListOf()

    private lateinit var productsGridLayoutManager: GridLayoutManager

    /**
     * Holds the page the auto-advance runnable moves to next. onPageSelected sets it to the page
     * after the selected one and wraps it to 0 past the last ad.
     */
    private var currentAdIndex = 0
    private val dashViews: MutableList<ImageView> = ArrayList()

    /**
     * The default is replaced in onCreate from preferences. It is only compared with "ar" to pick
     * a category's display name.
     */
    private var lang = "ar"
    /**
     * The scroll listener sets this when it requests a product page, and the productFilterData
     * observer clears it.
     */
    private var loading = false
    /**
     * Passed to getProductFilter with a page size of 10. The product observer raises it by one per
     * delivered page, not by 10, and refresh puts it back to 0.
     */
    var listOffset = 0

    var favoriteListener: FavoriteListener? = null

    private var runnableAds: Runnable? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * A Handler built without a Looper uses the Looper of the thread that creates the fragment, so
     * posted runnables run on that thread.
     */
    private val handler = Handler()


    companion object {
        // Attaches an empty arguments bundle; nothing is read from it in this class.
        fun newInstance(): HomeFragment {
            val fragment = HomeFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }

        val TAG: String = HomeFragment::class.java.simpleName
    }

    override fun getViewModel(): HomeViewModel = homeViewModel

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun getShimmerLayout(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to the current value of lang when no language preference is stored.
        lang = SharedPrefManager.read("PREF_USER_LANGUAGE", lang).toString()


        // These requests start before any view exists. Their results are delivered later to the
        // observers that onViewInflated registers, because LiveData hands the latest value to an
        // observer when it becomes active.
        homeViewModel.getAds()
        homeViewModel.getGoldPrice()
        homeViewModel.getHomeCategories()
        // Asks for page listOffset, which is 0 here, with a size of 10; every other argument is
        // empty or zero.
        homeViewModel.getProductFilter("",mutableSetOf(),mutableSetOf(),mutableSetOf(),0,"",listOffset,10)
        // Stays 0 if the package lookup throws, and 0 is then sent to the update check.
        var version = 0
        try {
            val context = context!!
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // On API 28 and above, longVersionCode also carries versionCodeMajor in its upper 32
            // bits. toInt keeps only the low 32 bits, which is the plain versionCode.
            version = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pInfo.longVersionCode.toInt()
            } else {
                pInfo.versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // The result arrives through updateLiveData and is handled in observeViewModel.
        homeViewModel.checkForUpdate(version.toString())
    }

    override fun onResume() {
        super.onResume()
    }

    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    override fun onViewInflated() {

        // On every scroll this reads the on-screen y of the inline marquee. At y 55 or less (say
        // 40) the top copy is shown and takes the selection; otherwise (say 300) it is hidden. A
        // TextView marquee only scrolls while selected, so exactly one of the two texts is
        // selected at a time.
        rootView.findViewById<NestedScrollView>(R.id.nestedScrollView)
            .setOnScrollChangeListener { _, _, _, _, _ ->
                val location = IntArray(2)
                rootView.findViewById<FrameLayout>(R.id.frameMarquee).getLocationOnScreen(location);
                if (location[1] <= 55) {
                    rootView.findViewById<FrameLayout>(R.id.frameMarqueeTop).alpha = 1f
                    rootView.findViewById<TextView>(R.id.GoldMarqueeText).isSelected = false
                    rootView.findViewById<TextView>(R.id.GoldMarqueeTextTop).isSelected = true
                } else {
                    rootView.findViewById<FrameLayout>(R.id.frameMarqueeTop).alpha = 0f
                    rootView.findViewById<TextView>(R.id.GoldMarqueeTextTop).isSelected = false
                    rootView.findViewById<TextView>(R.id.GoldMarqueeText).isSelected = true
                }

            }

        rootView.findViewById<FrameLayout>(R.id.frameMarquee).setOnClickListener {
            startActivity(Intent(activity, GoldPricesActivity::class.java))
        }

        rootView.findViewById<FrameLayout>(R.id.frameMarqueeTop).setOnClickListener {
            startActivity(Intent(activity, GoldPricesActivity::class.java))
        }

        rootView.findViewById<FrameLayout>(R.id.frameOfferButton).setOnClickListener {
            startActivity(Intent(activity, SpecialOffersActivity::class.java))
        }

        rootView.findViewById<TextView>(R.id.tvSeeAllShops).setOnClickListener {
            startActivity(Intent(activity, SearchActivity::class.java))
        }

        rootView.findViewById<TextView>(R.id.tvShops).setOnClickListener {
            startActivity(Intent(activity, SearchActivity::class.java))
        }


        // The arrow's current rotation picks the direction. At 0 it turns to -180, and at any
        // other value it turns back to 0. A tap during the animation sees an in-between angle and
        // therefore returns the arrow to 0.
        rootView.findViewById<LinearLayout>(R.id.linCategories).setOnClickListener {
            rootView.findViewById<ExpandableLayout>(R.id.expandable_layout).toggle()

            if (rootView.findViewById<ImageView>(R.id.imageDropDown).rotation == 0.0f)
                rootView.findViewById<ImageView>(R.id.imageDropDown).animate().rotation(-180f).start()
            else
                rootView.findViewById<ImageView>(R.id.imageDropDown).animate().rotation(0.0f).start()

        }

        // Both shop shortcuts open ShopActivity in shop mode with a fixed id and a localized name;
        // this one passes id 1 and the next passes id 2.
        rootView.findViewById<RelativeLayout>(R.id.rlProducts).setOnClickListener {

            val intent = Intent(activity, ShopActivity::class.java)
            intent.putExtra("EXTRA_SHOP_ID", 1)
            intent.putExtra("EXTRA_SHOP_NAME", getString(R.string.onegold))
            intent.putExtra("EXTRA_IS_SHOP", true)
            startActivity(intent)
        }
        rootView.findViewById<FrameLayout>(R.id.frameGiftsButton).setOnClickListener {
            val intent = Intent(activity, ShopActivity::class.java)
            intent.putExtra("EXTRA_SHOP_ID", 2)
            intent.putExtra("EXTRA_SHOP_NAME", getString(R.string.gifts))
            intent.putExtra("EXTRA_IS_SHOP", true)
            startActivity(intent)

        }


        // The ring option opens ShopActivity with no extras. The bracelet option adds only
        // EXTRA_BRACELET_SIZE.
        rootView.findViewById<FabOption>(R.id.ringFab).setOnClickListener {
            startActivity(Intent(activity, ShopActivity::class.java))
        }


        rootView.findViewById<FabOption>(R.id.braceletFab).setOnClickListener {
            val intent = Intent(activity, ShopActivity::class.java)
            intent.putExtra("EXTRA_BRACELET_SIZE", true)
            startActivity(intent)
        }

        // Lets a tap on the label behave like a tap on the expandable FAB itself.
        rootView.findViewById<TextView>(R.id.tvFab).setOnClickListener {
            rootView.findViewById<ExpandableFab>(R.id.expandedFab).performClick()
        }

        // The observers use the lateinit adapters that setRV and setCategoriesRV create just after
        // this call. Those adapters must therefore be assigned before any value is dispatched, or
        // the observers would throw.
        observeViewModel()

        setRV()
        setCategoriesRV()

        setRefreshListener()


    }


    private fun setRefreshListener() {

        // The spinner is hidden at once instead of waiting for data. Every adapter is cleared, and
        // the same requests as in onCreate are sent again, except the update check.
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {

            rootView.findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
            adsAdapter.clearList()
            productCategoryAdapter.clearList()
            goldBarAdapter.clearList()
            goldBarAdapterTop.clearList()
            categoryAdapter.clearList()
            homeViewModel.getAds()
            homeViewModel.getGoldPrice()
            homeViewModel.getHomeCategories()
            // The reset has to come before the request so that page 0 is fetched again. The
            // observer then raises listOffset to 1.
            listOffset=0
            homeViewModel.getProductFilter("",mutableSetOf(),mutableSetOf(),mutableSetOf(),0,"",listOffset,10)

        })

    }

    /**
     * isShop!! throws if the ad has no isShop value. A shop ad sends its id and name as a shop,
     * and any other ad sends its id as a product id.
     */
    private fun clickAdsListener(adsItem: AdsItem) {

        if (adsItem.isShop!!) {
            val intent = Intent(requireContext(), ShopActivity::class.java)
            intent.putExtra("EXTRA_SHOP_ID", adsItem.id)
            intent.putExtra("EXTRA_SHOP_NAME", adsItem.name)
            intent.putExtra("EXTRA_IS_SHOP", true)
            requireContext().startActivity(intent)
        } else {

            val intent = Intent(requireContext(), ShopActivity::class.java)
            intent.putExtra("EXTRA_PRODUCT_ID", adsItem.id)
            intent.putExtra("EXTRA_IS_SHOP", false)
            requireContext().startActivity(intent)
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setRV() {
        adsAdapter = AdsAdapter(adsList) { selectedAd: AdsItem -> clickAdsListener(selectedAd) }
        goldBarAdapter = GoldBarAdapter(goldPricesList)
        goldBarAdapterTop = GoldBarAdapter(goldPricesListTop)

        productCategoryAdapter =
            ProductCategoryAdapter(productsList) { selectedProduct: ProductCategory ->
                clickListenerProduct(
                    selectedProduct
                )
            }

        // Two columns; the categories grid uses its own two-column manager.
        productsGridLayoutManager = GridLayoutManager(requireContext(), 2)
        rootView.findViewById<RecyclerView>(R.id.rvHomeProducts).layoutManager =
            productsGridLayoutManager
        rootView.findViewById<RecyclerView>(R.id.rvHomeProducts).adapter = productCategoryAdapter


        // Loads the next page of products once the list is scrolled to the bottom
        rootView.findViewById<RecyclerView>(R.id.rvHomeProducts)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // canScrollVertically(1) is false only at the bottom edge. Checking for
                    // SCROLL_STATE_IDLE as well means a request is made once per stop, not on
                    // every scroll frame.
                    if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (loading.not()) {
                            loading = true

                            rootView.findViewById<ProgressBar>(R.id.progressBar).visibility =View.VISIBLE
                            Log.v("...", "Last Item Wow !")
                            homeViewModel.getProductFilter("",mutableSetOf(),mutableSetOf(),mutableSetOf(),0,"",listOffset,10)
                        }
                    }
                }
            })
    }


    /**
     * Opens ShopActivity in product mode through the host activity. The as-cast throws
     * ClassCastException unless the host is MainActivity.
     */
    private fun clickListenerProduct(product: ProductCategory) {
        val intent = Intent(requireContext(), ShopActivity::class.java)
        intent.putExtra("EXTRA_PRODUCT_ID", product.id)
        intent.putExtra("EXTRA_IS_SHOP", false)
        (activity as MainActivity).startActivity(intent)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setCategoriesRV() {
        categoryAdapter = HomeCategoryAdapter(
            categoriesList,
            { selectedCategory: HomeCategory ->
                val intent = Intent(requireContext(), ShopActivity::class.java)
                // "ar" selects name_ar, and any other language value selects name_en.
                intent.putExtra("EXTRA_HOME_CATEGORY_NAME", if(lang=="ar") selectedCategory.name_ar else selectedCategory.name_en)
                intent.putExtra("EXTRA_CATEGORY_ID_FROM_HOME", selectedCategory.id)
                requireContext().startActivity(intent)
            },
        )

        rootView.findViewById<RecyclerView>(R.id.rvCategories).layoutManager =
            GridLayoutManager(requireContext(), 2)
        // With nested scrolling off, the grid does not scroll by itself and moves with the
        // surrounding NestedScrollView.
        rootView.findViewById<RecyclerView>(R.id.rvCategories).isNestedScrollingEnabled = false
        rootView.findViewById<RecyclerView>(R.id.rvCategories).adapter = categoryAdapter

    }


    @SuppressLint("NotifyDataSetChanged")
    private fun setupViewPager() {
        // This runs on every ads emission, so old dashes and indicator views are removed before
        // new ones are built.
        dashViews.clear()

        rootView.findViewById<LinearLayout>(R.id.linearDots).removeAllViews()

        // Setting the adapter again makes the pager bind to the new ads from the first page.
        rootView.findViewById<ViewPager2>(R.id.viewPager).adapter = adsAdapter


        // getDensity adds 0.5 before the truncation, so density is rounded: 2.75 becomes 3 and the
        // margin is 12 px on each side.
        val margin = Utils.getDensity(requireContext()).toInt() * 4

        // Sizes each indicator dash so all of them fit across the screen, capped at 24 and then
        // scaled by density; integer math truncates. For a width of 360 with 5 ads: (360 - 4*8 -
        // 24) / 5 = 60, capped to 24, times density 3 = 72 px. With 20 ads: 184 / 20 = 9, so 27
        // px. With no ads the divisor is taken as 1 and no dash is made.
        val dotWidth = min((Utils.getScreenWidth(requireContext()) - ((adsList.size - 1) * 8) - 24) / adsList.size.coerceAtLeast(1), 24) * Utils.getDensity(requireContext()).toInt()

        adsList.forEachIndexed { index, _ ->
            dashViews.add(ImageView(context!!).apply {
                this.scaleType = ImageView.ScaleType.FIT_XY
                this.setImageDrawable(
                    ContextCompat.getDrawable(
                        context!!, R.drawable.ic_dash_viewpager
                    )
                )
            })

            val params = LinearLayout.LayoutParams(
                dotWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(margin, 0, margin, 0)

            if (dashViews[index].parent != null) {

                (dashViews[index].parent as ViewGroup).removeView(
                    dashViews[index]
                )
            }

            rootView.findViewById<LinearLayout>(R.id.linearDots).addView(
                dashViews[index],
                params
            )
        }

        // Only the first dash starts highlighted, matching the pager's first page; with no ads there
        // is none.
        dashViews.firstOrNull()?.setImageDrawable(
            ContextCompat.getDrawable(
                context!!, R.drawable.ic_dash_viewpager_selected
            )
        )


        // The previous callback is unregistered first, so reloading the ads does not stack callbacks.
        pageChangeCallback?.let { rootView.findViewById<ViewPager2>(R.id.viewPager).unregisterOnPageChangeCallback(it) }
        rootView.findViewById<ViewPager2>(R.id.viewPager)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // All dashes are reset and then the one at position is highlighted. This indexes
                // dashViews directly, so there must be one dash per page, as built above.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    dashViews.forEach {
                        it.setImageDrawable(
                            ContextCompat.getDrawable(
                                context!!, R.drawable.ic_dash_viewpager
                            )
                        )
                    }

                    dashViews[position].setImageDrawable(
                        ContextCompat.getDrawable(
                            context!!, R.drawable.ic_dash_viewpager_selected
                        )
                    )

                    // With 3 ads, selecting position 0 sets 1, and selecting position 2 gives 3,
                    // which equals the size, so it wraps to 0.
                    currentAdIndex = position + 1

                    if (currentAdIndex == adsList.size) {
                        currentAdIndex = 0
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)


                }
            }.also { pageChangeCallback = it })


        // Removing the earlier runnable before replacing it keeps a single advance loop running
        // after the ads reload.
        if (runnableAds != null) {

            handler.removeCallbacks(runnableAds!!)
        }
        // Auto-advances the ads pager every few seconds
        runnableAds = object : Runnable {
            override fun run() {
                // With no ads it skips the move but still reschedules itself, so the loop keeps
                // running.
                if (adsList.size > 0) {

                    rootView.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(
                        currentAdIndex, true
                    )

                }
                handler.postDelayed(this, Constants.ADS_TIMER)
            }
        }

        // The first advance comes after 5000 ms; later ones follow every Constants.ADS_TIMER
        // milliseconds.
        handler.postDelayed(runnableAds!!, 5000)
    }


    private fun moveGoldBar() {

        // Joins the items as "name : value" separated by "  |  ". For two items A=1 and B=2 the
        // result is "A : 1  |  B : 2", with no separator after the item that equals the last one.
        if (homeViewModel.goldPriceData.value !== null) {
            var marqueeText = ""
            for (item in homeViewModel.goldPriceData.value!!) {
                if (item == homeViewModel.goldPriceData.value!!.last()) {
                    marqueeText += item.name + " : " + item.value
                } else {
                    marqueeText += item.name + " : " + item.value + "  |  "
                }
            }

            rootView.findViewById<TextView>(R.id.GoldMarqueeText).text = marqueeText
            rootView.findViewById<TextView>(R.id.GoldMarqueeTextTop).text = marqueeText

            // Only the inline copy is selected here. The scroll listener moves the selection to
            // the top copy once the view is scrolled.
            rootView.findViewById<TextView>(R.id.GoldMarqueeText).isSelected = true
        }

    }

    /**
     * Removing the pending runnable stops the self-reposting advance loop so it does not keep
     * running after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (runnableAds != null) {

            handler.removeCallbacks(runnableAds!!)
        }

    }


    @SuppressLint("NotifyDataSetChanged")
    private fun observeViewModel() {

        with(homeViewModel) {

            // Each emission replaces the adapter contents and then rebuilds the pager, the dashes
            // and the timer.
            adsLiveData.observe(viewLifecycleOwner) {
                adsAdapter.clearList()
                adsAdapter.updateList(it)
                setupViewPager()
            }


            // Appends the page instead of replacing it, advances the page counter, clears loading
            // and hides the footer progress bar. it!! throws on a null emission.
            productFilterData.observe(viewLifecycleOwner) {
                productCategoryAdapter.updateList(it!!.products)
                listOffset += 1
                loading=false

                rootView.findViewById<ProgressBar>(R.id.progressBar).visibility =View.GONE

            }


            // Both marquee adapters get the same list, and then the marquee text is rebuilt from
            // goldPriceData.
            goldPriceData.observe(viewLifecycleOwner) {

                goldBarAdapter.clearList()
                goldBarAdapter.addList(it)

                goldBarAdapterTop.clearList()
                goldBarAdapterTop.addList(it)

                moveGoldBar()
            }


            homeCategoryData.observe(viewLifecycleOwner) {
                categoryAdapter.clearList()
                categoryAdapter.addList(it!!.homeCategories)
            }

            // The dialog appears only for a successful response that reports an update whose
            // buildNumber differs from the ignored one, which defaults to "0". With "41" stored as
            // ignored, a response of "42" shows the dialog, while "41" is skipped.
            updateLiveData.observe(viewLifecycleOwner) {

                val lastVersionCode = SharedPrefManager.read("PREF_IGNORED_VERSION", "0").toString()
                if (it!!.success && it.data.hasUpdate && it.data.buildNumber != lastVersionCode) {

                        // required equal to 1 makes the update mandatory; any other value makes it
                        // optional.
                        updateDialog(context!!, if(it.data.required==1) true else false,it.data.buildNumber)

                }


            }


        }

    }
    /**
     * Shows a non-cancelable dialog, so back and outside taps do not close it. Update opens the
     * app's store page with ACTION_VIEW and leaves the dialog open. Close on a required update
     * sends the activity back while the dialog is still showing. On an optional update it
     * dismisses the dialog and stores the version, so that build is not offered again.
     */
    private fun updateDialog(
        context: Context,
        isRequired: Boolean,
        version: String
    ) {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated without a parent, so its root layout params are not applied;
        // setContentView supplies them instead.
        val view: View = inflater.inflate(R.layout.fragment_base_alert, null, false)
        val tvMessage: TextView = view.findViewById(R.id.tvMessage)
        val linearButtons: LinearLayout = view.findViewById(R.id.linearButtons)
        val btnYes: MaterialButton = view.findViewById(R.id.btnYes)
        val btnNo: MaterialButton = view.findViewById(R.id.btnNo)
        btnYes.text = getString(R.string.update)
        btnNo.text = getString(R.string.close)
        linearButtons.visibility = View.VISIBLE
        tvMessage.text = if (isRequired) context.getString(R.string.updateRequired)
        else context.getString(R.string.newUpdateAvailable)


        val dialog = Dialog(context)
        dialog.setCancelable(false)

        dialog.setContentView(view)

        val window = dialog.window
        // A transparent window background lets the alert layout's own background and shape show
        // through.
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.show()
        btnYes.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.code.pirates.onegold")
                )
            )

        }
        btnNo.setOnClickListener {
            if (isRequired) (activity)?.onBackPressed()
            else {
                dialog.dismiss()
                SharedPrefManager.write("PREF_IGNORED_VERSION", version)

            }
        }
    }


}
