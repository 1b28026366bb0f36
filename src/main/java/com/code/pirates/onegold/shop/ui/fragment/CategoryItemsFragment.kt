/*
 * Shows a two-column grid of products for one category and lets the user narrow it through a
 * filter dialog. The fragment is opened in one of three ways (a shop's category, a favorites
 * category or a gold and jewelry category), and each way is reduced to a ShopCategory plus a
 * shopId code. That code decides which ShopViewModel fetch runs on create, on pull-to-refresh, on
 * filter reset and on filter apply. The ShopViewModel LiveData streams feed the adapter, the
 * empty-list label and the filter checkboxes. The checkbox choices and the sort order are kept in
 * fragment fields until Apply passes them to the view model.
 */
package com.code.pirates.onegold.shop.ui.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.favorites.model.FavoriteCategory
import com.code.pirates.onegold.goldsjewelery.model.CategoryItem
import com.code.pirates.onegold.shop.FilterListener
import com.code.pirates.onegold.shop.model.ProductCategory
import com.code.pirates.onegold.shop.model.ShopCategory
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.code.pirates.onegold.shop.ui.adapter.ProductCategoryAdapter
import com.code.pirates.onegold.shop.viewmodel.ShopViewModel
import com.code.pirates.onegold.shop.viewmodel.ShopViewModelFactory
import com.google.android.material.button.MaterialButton
import kotlinx.android.synthetic.main.fragment_category_items.view.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

/**
 * Acts as the ShopActivity's FilterListener while started, so the activity can call showFilter on
 * it; several casts assume the host activity is always a ShopActivity.
 */
class CategoryItemsFragment : BaseFragment<ShopViewModel>(), KodeinAware, FilterListener {
    companion object {
        /**
         * Tag derived from the class name; it is passed as previousFragmentTag when this fragment
         * navigates to a product.
         */
        val TAG: String = CategoryItemsFragment::class.java.simpleName
        private const val EXTRA_CATEGORY_ITEM = "EXTRA_CATEGORY_ITEM"
        private const val EXTRA_SHOP_ID = "EXTRA_SHOP_ID"
        private const val EXTRA_FROM_GOLDS_JEWELERY = "EXTRA_FROM_GOLDS_JEWELERY"
        private const val EXTRA_FROM_FAVORITES = "EXTRA_FROM_FAVORITES"
        /**
         * Entry for a shop's own category. It stores the shopId, so onCreate takes the branch that
         * fetches products of that shop only.
         */
        fun newInstance(category: ShopCategory, shopId: Int) =
            CategoryItemsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_CATEGORY_ITEM, category)
                    putInt(EXTRA_SHOP_ID, shopId)
                    putBoolean(EXTRA_FROM_GOLDS_JEWELERY, false)
                }
            }

        /**
         * Entry from favorites. No shop id is stored; onCreate turns the FavoriteCategory into a
         * ShopCategory and sets shopId to -2.
         */
        fun newInstance(categoryItem: FavoriteCategory) =
            CategoryItemsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_CATEGORY_ITEM, categoryItem)
                    putBoolean(EXTRA_FROM_FAVORITES, true)
                }
            }

        /**
         * Entry from the gold and jewelry listing. No shop id is stored, so shopId keeps its
         * default of -1 and the category-wide fetch is used.
         */
        fun newInstance(categoryItem: CategoryItem) =
            CategoryItemsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_CATEGORY_ITEM, categoryItem)
                    putBoolean(EXTRA_FROM_GOLDS_JEWELERY, true)
                }
            }
    }

    override val kodein by kodein()
    private val shopViewModelFactory: ShopViewModelFactory by instance()
    override fun getViewModel(): ShopViewModel = shopViewModel
    /**
     * Created lazily on first access, which happens in onCreate; ViewModelProvider then returns
     * the same instance for this fragment on later accesses.
     */
    private val shopViewModel: ShopViewModel by lazy {
        ViewModelProvider(this, shopViewModelFactory).get(ShopViewModel::class.java)
    }
    private lateinit var adapter: ProductCategoryAdapter
    /**
     * Backing list handed to the adapter once in setRv. Later content arrives through
     * adapter.clearList and updateList rather than through this list.
     */
    private val productList = mutableListOf<ProductCategory>()
    private lateinit var category: ShopCategory
    private var isFromGoldsJewelery: Boolean = false
    private  var isFromFavorite: Boolean = false
    /**
     * Selects the data source: -2 means favorites, -1 means all shops for the category, and any
     * other value is a real shop id passed to the shop-specific fetch.
     */
    private var shopId: Int = -1
    /**
     * Sort key chosen in the filter dialog. It stays empty until a radio button is picked and is
     * sent as-is on Apply.
     */
    private var order: String = ""
    override fun getLayoutId(): Int = R.layout.fragment_category_items
    override fun getShimmerLayout(): Int = 0
    /**
     * These three containers are assigned only inside showFilterDialog; updateSizes, updateColors
     * and updateKarats touch them, so filter keys must not be rendered before the dialog has been
     * built.
     */
    private lateinit var groupSizes: LinearLayout
    private lateinit var groupColors: LinearLayout
    private lateinit var groupKarats: LinearLayout
    /**
     * Values picked in the filter checkboxes. Being sets, checking the same value twice keeps one
     * entry. checkCategories is only ever cleared here, never filled or sent.
     */
    private val checkCategories: MutableSet<Int> = mutableSetOf()
    private val checkSizes: MutableSet<Int> = mutableSetOf()
    private val checkColors: MutableSet<String> = mutableSetOf()
    private val checkKarats: MutableSet<Int> = mutableSetOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The category must be set from the arguments before the fetch below, because the when
        // block reads category.id, which must be non-null.
        arguments?.let {
            isFromGoldsJewelery = it.getBoolean(EXTRA_FROM_GOLDS_JEWELERY, false)
            isFromFavorite = it.getBoolean(EXTRA_FROM_FAVORITES, false)
            // The favorites flag is tested first. A favorites bundle never carries the gold flag,
            // and a gold bundle never carries the favorites flag, so at most one branch matches.
            if (isFromFavorite){
                val cat = it.getSerializable(EXTRA_CATEGORY_ITEM) as FavoriteCategory
                category = ShopCategory(cat.id, cat.name, cat.imagePath)
                shopId = -2
            }else if (isFromGoldsJewelery){
                val cat = it.getSerializable(EXTRA_CATEGORY_ITEM) as CategoryItem
                category = ShopCategory(cat.id, cat.name, cat.imagePath)
            }else{
                category = it.getSerializable(EXTRA_CATEGORY_ITEM) as ShopCategory
                shopId = it.getInt(EXTRA_SHOP_ID)
            }
        }
        // Initial load. For example, a favorite with id 7 gives shopId -2 and calls
        // getFavoriteProducts(7), while a shop category from shop 12 calls getCategoryProducts(12,
        // id).
        when (shopId) {
            -2 -> shopViewModel.getFavoriteProducts(category.id!!)
            -1 -> shopViewModel.getCategoryProducts(category.id!!)
            else -> shopViewModel.getCategoryProducts(shopId, category.id!!)
        }
    }
    /**
     * Observers are attached before setRv creates the adapter. They use the adapter only when a
     * value is delivered, which is expected once the view is started and the adapter exists.
     */
    override fun onViewInflated() {
        observeViewModel()
        setRv()
        setRefreshListener()
    }

    /**
     * The title lives in the activity's own layout, so it is rewritten on every resume to show
     * this category's name again after returning from a product page.
     */
    override fun onResume() {
        super.onResume()
        val tvTitle = (activity as ShopActivity).findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = category.name
    }

    private fun setRefreshListener() {
        // The spinner is stopped at once and the grid is emptied. The same unfiltered fetch as in
        // onCreate then runs, so any applied filter is dropped on refresh.
        rootView.srl.setOnRefreshListener {
            rootView.srl.isRefreshing = false
            adapter.clearList()
            if (shopId == -1)
                shopViewModel.getCategoryProducts(category.id!!)
            else if (shopId == -2)
                shopViewModel.getFavoriteProducts(category.id!!)
            else
                shopViewModel.getCategoryProducts(shopId, category.id!!)

        }
    }

    /**
     * Registers itself as the activity's filter listener and switches the activity's options menu
     * to mode 1 each time it starts. onDestroy switches it back to mode 0.
     */
    override fun onStart() {
        super.onStart()
        activity?.let { (it as ShopActivity).filterListener = this }
        activity?.let { (it as ShopActivity).setOptionsMenu(1) }
    }

    private fun setRv() {
        // Each tapped product is passed to clickListenerProduct, which opens its detail page.
        adapter = ProductCategoryAdapter(productList) {
            clickListenerProduct(it)
        }
        rootView.rvProducts.layoutManager = GridLayoutManager(requireContext(), 2)
        rootView.rvProducts.adapter = adapter
    }

    private fun clickListenerProduct(product: ProductCategory) {
        // Returns quietly if the fragment is already detached. The product id must be non-null or
        // the !! throws.
        activity ?: return
        val parentActivity = activity as ShopActivity
        val productFragment = ProductFragment.newInstance(productId = product.id!!)
        // The new ProductFragment becomes the activity's favorite listener before navigation, so
        // favorite events reach the page being shown.
        parentActivity.favoriteListener = productFragment
        parentActivity.navigateToFragment(
            nextFragment = productFragment,
            previousFragmentTag = tag,
            addToBackStack = true,
            currentFragmentTag = ProductFragment.TAG,
            true)
    }

    private fun observeViewModel() {
        with(shopViewModel) {
            // Each new list replaces the grid contents entirely rather than appending.
            productsListLiveData.observe(viewLifecycleOwner, {
                adapter.clearList()
                adapter.updateList(it)
            })
            // When the view model reports an empty result, the grid is cleared and the empty label
            // is shown; otherwise the label is hidden.
            emptyListLiveData.observe(viewLifecycleOwner, {
                if (it) {
                    adapter.clearList()
                    rootView.tv_emptyProducts.visibility = View.VISIBLE
                } else
                    rootView.tv_emptyProducts.visibility = View.GONE
            })
            // Filter keys arrive after showFilter requests them. All three lists must be non-null
            // or the !! throws, and each list rebuilds its checkbox group in the open dialog.
            filterKeysLiveData.observe(viewLifecycleOwner, {
                updateSizes(it.sizes!!)
                updateColors(it.colors!!)
                updateKarats(it.karats!!)
            })
        }
    }

    override fun onDestroy() {
        activity?.let { (it as ShopActivity).setOptionsMenu(0) }
        super.onDestroy()
    }

    /**
     * The dialog is built first, so the group containers exist by the time the requested keys are
     * delivered and rendered into them.
     */
    override fun showFilter() {
        showFilterDialog()
        shopViewModel.getFilterKeys(category.id.toString())
    }

    /**
     * Clears every pending choice so each dialog opening, and each Reset, starts with no sort
     * order and no checked values.
     */
    private fun resetFilterView(){
        order = ""
        checkCategories.clear()
        checkSizes.clear()
        checkColors.clear()
        checkKarats.clear()
    }

    private fun showFilterDialog() {
        resetFilterView()
        // Inflated with no parent because the view becomes the content of a standalone Dialog
        // further down.
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.alert_filter, null, false)
        val radioGroup = dialogView.findViewById<RadioGroup>(R.id.radioGroupSort)
        val arrow1 = dialogView.findViewById<ImageView>(R.id.arrow1)
        val groupCategories = dialogView.findViewById<LinearLayout>(R.id.groupCategories)
        val linearCategories = dialogView.findViewById<LinearLayout>(R.id.linearCategories)
        val lineCategories = dialogView.findViewById<View>(R.id.lineCategories)
        val arrow2 = dialogView.findViewById<ImageView>(R.id.arrow2)
        groupSizes = dialogView.findViewById(R.id.groupSizes)
        val arrow3 = dialogView.findViewById<ImageView>(R.id.arrow3)
        groupColors = dialogView.findViewById(R.id.groupColors)
        val arrow4 = dialogView.findViewById<ImageView>(R.id.arrow4)
        groupKarats = dialogView.findViewById(R.id.groupKarats)
        val arrow5 = dialogView.findViewById<ImageView>(R.id.arrow5)
        val btnReset = dialogView.findViewById<MaterialButton>(R.id.btnReset)
        val btnApply = dialogView.findViewById<MaterialButton>(R.id.btnApply)
        /**sort option*/
        groupCategories.visibility = View.GONE
        linearCategories.visibility = View.GONE
        lineCategories.visibility = View.GONE
        // Maps each radio button to the sort key sent on Apply. Any other id leaves the order
        // unchanged.
        radioGroup.setOnCheckedChangeListener { _, i ->
            when(i){
                R.id.sort_radio_button_1 -> order = "recommended"
                R.id.sort_radio_button_2 -> order = "new"
                R.id.sort_radio_button_3 -> order = "price_low_high"
                R.id.sort_radio_button_4 -> order = "price_high_low"
            }
        }
        // Each arrow toggles its section between shown and hidden and swaps its icon to match: an
        // up arrow while the section is open, a down arrow while it is closed.
        arrow1.setOnClickListener {
            if (radioGroup.visibility == View.VISIBLE) {
                radioGroup.visibility = View.GONE
                arrow1.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_arrow_down_accent
                    )
                )
            } else {
                radioGroup.visibility = View.VISIBLE
                arrow1.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_baseline_keyboard_arrow_up_accent
                    )
                )
            }
        }
        /**category option*/
        arrow2.setOnClickListener {
            if (groupCategories.visibility == View.VISIBLE) {
                groupCategories.visibility = View.GONE
                arrow2.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_arrow_down_accent
                    )
                )
            } else {
                groupCategories.visibility = View.VISIBLE
                arrow2.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_baseline_keyboard_arrow_up_accent
                    )
                )
            }
        }
        /**sizes option*/
        arrow3.setOnClickListener {
            if (groupSizes.visibility == View.VISIBLE) {
                groupSizes.visibility = View.GONE
                arrow3.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_arrow_down_accent
                    )
                )
            } else {
                groupSizes.visibility = View.VISIBLE
                arrow3.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_baseline_keyboard_arrow_up_accent
                    )
                )
            }
        }
        /**colors option*/
        arrow4.setOnClickListener {
            if (groupColors.visibility == View.VISIBLE) {
                groupColors.visibility = View.GONE
                arrow4.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_arrow_down_accent
                    )
                )
            } else {
                groupColors.visibility = View.VISIBLE
                arrow4.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_baseline_keyboard_arrow_up_accent
                    )
                )
            }
        }
        /**karats option*/
        arrow5.setOnClickListener {
            if (groupKarats.visibility == View.VISIBLE) {
                groupKarats.visibility = View.GONE
                arrow5.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_arrow_down_accent
                    )
                )
            } else {
                groupKarats.visibility = View.VISIBLE
                arrow5.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_baseline_keyboard_arrow_up_accent
                    )
                )
            }
        }

        // Created before the button handlers so they can dismiss it.
        val dialog = Dialog(requireContext())
        // Reset clears the choices, closes the dialog and reloads the unfiltered list through the
        // same shopId dispatch used in onCreate.
        btnReset.setOnClickListener {
            resetFilterView()
            dialog.dismiss()
            when (shopId) {
                -2 -> shopViewModel.getFavoriteProducts(category.id!!)
                -1 -> shopViewModel.getCategoryProducts(category.id!!)
                else -> shopViewModel.getCategoryProducts(shopId, category.id!!)
            }
        }
        // Apply sends the current order and checked sets through the shopId dispatch. For example,
        // with shopId 5, order "new" and sizes {16}, it calls getCategoryProducts(5, id, "new",
        // {16}, colors, karats).
        btnApply.setOnClickListener {
            dialog.dismiss()
            when (shopId) {
                -2 -> shopViewModel.getFavoriteProducts(category.id!!, order, checkSizes, checkColors, checkKarats)
                -1 -> shopViewModel.getCategoryProducts(category.id!!,order, checkSizes, checkColors, checkKarats)
                else -> shopViewModel.getCategoryProducts(shopId, category.id!!, order, checkSizes, checkColors, checkKarats)
            }
        }
        dialog.setOnCancelListener {

        }
        // The title feature must be requested before setContentView. The transparent background
        // lets the layout's own shape show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogView)
        dialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()


    }

    /**
     * Rebuilds the size checkboxes from scratch. Each box adds its value to checkSizes when
     * checked and removes it when unchecked.
     */
    private fun updateSizes(sizes: List<Int>) {
        groupSizes.removeAllViews()
        for (size in sizes) {
            val item = LayoutInflater.from(requireContext()).inflate(R.layout.item_check_box_filter,null, false) as CheckBox
            // A size of -1 is shown with the no_size string instead of the number; the value
            // stored on check is still -1.
            item.text = if(size.toString() == "-1") getString(R.string.no_size) else size.toString()
            item.setOnCheckedChangeListener { _, b ->
                if(b)
                    checkSizes.add(size)
                else
                    checkSizes.remove(size)
            }
            groupSizes.addView(item)
        }
    }

    /**
     * Same rebuild pattern as sizes, with each color string used both as the label and as the
     * value stored in checkColors.
     */
    private fun updateColors(colors: List<String>) {
        groupColors.removeAllViews()
        for (color in colors) {
            val item = LayoutInflater.from(requireContext()).inflate(R.layout.item_check_box_filter,null, false) as CheckBox
            item.text = color
            item.setOnCheckedChangeListener { _, b ->
                if(b)
                    checkColors.add(color)
                else
                    checkColors.remove(color)
            }
            groupColors.addView(item)
        }
    }

    /**
     * Same rebuild pattern for karats. The label is the number as text, and the Int itself goes
     * into checkKarats.
     */
    private fun updateKarats(karats: List<Int>) {
        groupKarats.removeAllViews()
        for (karat in karats) {
            val item = LayoutInflater.from(requireContext()).inflate(R.layout.item_check_box_filter,null, false) as CheckBox
            item.text = "$karat"
            item.setOnCheckedChangeListener { _, b ->
                if(b)
                    checkKarats.add(karat)
                else
                    checkKarats.remove(karat)
            }
            groupKarats.addView(item)
        }
    }
}
