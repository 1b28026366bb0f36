/*
 * Shows special-offer products in a two-column grid and lets the user narrow them with a local
 * text search or a server-side filter dialog. On creation it asks the view model for offers and
 * categories. Once the view exists it wires up the host activity's search and filter controls, the
 * grid and the LiveData observers. Loaded offers replace the grid contents and are also kept in
 * allProductsList, which the debounced search filters without a new request. The filter dialog
 * records the sort key and the checked category, size, color and karat values in fields. Each
 * category toggle asks for filter keys, whose answer rebuilds the size, color and karat
 * checkboxes, and Apply sends everything back through getOffers.
 */
package com.code.pirates.onegold.specialoffers.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.goldsjewelery.model.CategoryItem
import com.code.pirates.onegold.shop.model.ProductCategory
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.code.pirates.onegold.specialoffers.viewmodel.OffersViewModel
import com.code.pirates.onegold.specialoffers.viewmodel.OffersViewModelFactory
import com.code.pirates.onegold.util.Utils
import com.google.android.material.button.MaterialButton

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

/**
 * Gets its view model through Kodein injection and must be hosted by SpecialOffersActivity, whose
 * toolbar views setListeners looks up.
 */
class SpecialOffersFragment : BaseFragment<OffersViewModel>(), KodeinAware {
    companion object {
        @JvmStatic
        fun newInstance() = SpecialOffersFragment().apply {
            arguments = Bundle().apply {

            }
        }

        val TAG = SpecialOffersFragment::class.java.simpleName
    }

    /**
     * The factory comes from the Kodein container, and the view model is created on first use
     * through ViewModelProvider scoped to this fragment, so the calls in onCreate are what first
     * create it.
     */
    override val kodein by kodein()
    private val offersViewModelFactory: OffersViewModelFactory by instance()
    private val offersViewModel: OffersViewModel by lazy {
        ViewModelProvider(
            this,
            offersViewModelFactory
        ).get(OffersViewModel::class.java)
    }
    override fun getLayoutId(): Int = R.layout.fragment_special_offers
    override fun getShimmerLayout(): Int = 0
    /**
     * Unfiltered offers from the last load, which applySearch filters; it is replaced whole on
     * every offersLiveData update.
     */
    private val allProductsList: MutableList<ProductCategory> = mutableListOf()
    /**
     * Scratch list that each search run refills and hands to the adapter.
     */
    private val filteredList: MutableList<ProductCategory> = mutableListOf()
    private lateinit var adapter: SpecialOffersAdapter
    /**
     * Backing list given to the adapter in setRv; setRefreshListener checks its size to choose
     * between clearing the grid and hiding the empty text.
     */
    private val offersList: MutableList<ProductCategory> = mutableListOf()
    /**
     * Categories from the view model; setCheckBoxesCategories builds one checkbox per entry each
     * time the dialog opens, so it is empty until categoriesLiveData has fired.
     */
    private val categoriesList: MutableList<CategoryItem> = mutableListOf()
    /**
     * The pending debounced search, which applySearch cancels before starting the next one.
     */
    private var searchJob: Job? = null

    /**
     * Current filter selections filled by the dialog checkboxes, sent to getOffers on Apply and
     * emptied by resetFilterView.
     */
    private val checkCategories = mutableSetOf<Int>()
    private val checkSizes = mutableSetOf<Int>()
    private val checkColors = mutableSetOf<String>()
    private val checkKarats = mutableSetOf<Int>()
    /**
     * Sort key chosen in the dialog; an empty string means no sort button was picked.
     */
    private var order = ""
    /**
     * Views inside the current filter dialog, assigned each time showFilterDialog inflates it and
     * used by the filter-key and empty-category observers to rebuild their checkboxes.
     */
    private lateinit var linearSizes: LinearLayout
    private lateinit var groupKarats: LinearLayout
    private lateinit var lineSizes: View
    private lateinit var groupSizes: LinearLayout
    private lateinit var groupColors: LinearLayout

    override fun getViewModel() = offersViewModel

    /**
     * Runs on the main dispatcher, so search jobs touch the lists and the adapter on the UI
     * thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Order matters: setRv must create the adapter before observeViewModel registers observers
     * that call it.
     */
    override fun onViewInflated() {
        setListeners()
        setRv()
        observeViewModel()
        setRefreshListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
        // The requests are made here rather than with the view, so recreating the view does not
        // reload; observers registered later in observeViewModel receive the latest LiveData value
        // when they become active.
        offersViewModel.getOffers()
        offersViewModel.getCategories()
    }


    private fun setListeners() {
        if (activity != null) {
            // The cast assumes the host is SpecialOffersActivity; the search field, filter icon
            // and buttons are found in its layout, not in rootView.
            val act = activity as SpecialOffersActivity
            act.findViewById<ImageView>(R.id.ic_filter).setOnClickListener {
                showFilterDialog()
            }
            act.findViewById<EditText>(R.id.etSearch).addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Every edit goes through applySearch, including the programmatic clears below.
                override fun afterTextChanged(s: Editable?) {
                    s?.toString()?.let {
                        applySearch(it)
                    }
                }
            })
            act.findViewById<ImageView>(R.id.icClear).setOnClickListener {
                // Emptying the field fires afterTextChanged, which restores the full list after
                // the debounce.
                act.findViewById<EditText>(R.id.etSearch).setText("")
            }
            // Leaves search mode: clears the text, hides the search bar and brings back the filter
            // and menu icons.
            act.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
                act.findViewById<EditText>(R.id.etSearch).setText("")
                act.findViewById<ConstraintLayout>(R.id.linearSearch).visibility = View.GONE
                act.findViewById<ImageView>(R.id.ic_filter).visibility = View.VISIBLE
                act.findViewById<ImageView>(R.id.icSideMenu).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each call cancels the previous job, so while typing only text left unchanged for 500 ms is
     * applied; typing r, ri, rin within that time filters once, for rin.
     */
    private fun applySearch(query: String) {
        searchJob?.cancel()
        searchJob = coroutineScope.launch {
            // Debounce typing before filtering by product or shop name
            delay(500L)
            filteredList.clear()
            if (query.isEmpty()) {
                filteredList.addAll(allProductsList)
                adapter.clearList()
                adapter.updateList(filteredList)
            } else {
                // The query is lowercased and trimmed, so " Ring " becomes ring and matches a
                // product named Gold Ring or a shop whose name contains ring.
                val lowerCaseQuery = query.toLowerCase(Locale.ROOT).trim()
                for (item in allProductsList) {
                    // The shop name is checked only when the product name misses, so each product
                    // is added at most once; both names are expected to be non-null when reached.
                    if (item.name!!.lowercase(Locale.ROOT)
                            .contains(lowerCaseQuery)
                    ) {
                        filteredList.add(item)
                    } else if (item.shop?.name!!.lowercase(Locale.ROOT)
                            .contains(lowerCaseQuery)
                    ) {
                        filteredList.add(item)
                    }
                }
                adapter.clearList()
                // Only the offers already loaded are searched; no request is made.
                adapter.updateList(filteredList)
            }
        }
    }

    /**
     * Opening the dialog first clears earlier selections and the sort key, so the fields match the
     * unchecked views of the freshly inflated layout.
     */
    private fun showFilterDialog() {
        resetFilterView()
        val alertView =
            LayoutInflater.from(requireContext()).inflate(R.layout.alert_filter, null, false)
        val alertDialog = Dialog(requireContext())

        setCheckBoxesCategories(alertView.findViewById(R.id.groupCategories))
        // Maps the four sort radio buttons to the keys passed as order on Apply.
        alertView.findViewById<RadioGroup>(R.id.radioGroupSort)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.sort_radio_button_1 -> {
                        order = "recommended"
                    }
                    R.id.sort_radio_button_2 -> {
                        order = "new"
                    }
                    R.id.sort_radio_button_3 -> {
                        order = "price_low_high"
                    }
                    R.id.sort_radio_button_4 -> {
                        order = "price_high_low"
                    }
                }
            }

        val btnArrow1 = alertView.findViewById<ImageView>(R.id.arrow1)
        val radioGroupSort = alertView.findViewById<RadioGroup>(R.id.radioGroupSort)
        // The sort and category sections expand and collapse freely, swapping the down and up
        // arrow icons.
        btnArrow1.setOnClickListener {
            if (radioGroupSort.visibility == View.VISIBLE) {
                radioGroupSort.visibility = View.GONE
                btnArrow1.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_arrow_down_accent
                    )
                )
            } else {
                radioGroupSort.visibility = View.VISIBLE
                btnArrow1.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_baseline_keyboard_arrow_up_accent
                    )
                )
            }
        }

        val btnArrow2 = alertView.findViewById<ImageView>(R.id.arrow2)
        val groupCategories = alertView.findViewById<LinearLayout>(R.id.groupCategories)
        btnArrow2.setOnClickListener {
            if (groupCategories.visibility == View.VISIBLE) {
                groupCategories.visibility = View.GONE
                btnArrow2.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_arrow_down_accent
                    )
                )
            } else {
                groupCategories.visibility = View.VISIBLE
                btnArrow2.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_baseline_keyboard_arrow_up_accent
                    )
                )
            }
        }
        groupSizes = alertView.findViewById<LinearLayout>(R.id.groupSizes)
        linearSizes = alertView.findViewById<LinearLayout>(R.id.linearSizes)
        lineSizes = alertView.findViewById(R.id.lineSizes)
        val btnArrow3 = alertView.findViewById<ImageView>(R.id.arrow3)
        // Sizes, colors and karats can always be collapsed but only expanded once at least one
        // category is checked, because their options come from the category filter keys; otherwise
        // a message asks for a category first.
        btnArrow3.setOnClickListener {
            if (groupSizes.visibility == View.VISIBLE) {
                groupSizes.visibility = View.GONE
                btnArrow3.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_arrow_down_accent
                    )
                )
            } else {
                if (checkCategories.size != 0) {
                    groupSizes.visibility = View.VISIBLE
                    btnArrow3.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_baseline_keyboard_arrow_up_accent
                        )
                    )
                } else {
                    Utils.showMessage(
                        requireContext(),
                        getString(R.string.message_filter_choose_category_first)
                    )
                }

            }
        }
        groupColors = alertView.findViewById<LinearLayout>(R.id.groupColors)
        val btnArrow4 = alertView.findViewById<ImageView>(R.id.arrow4)
        btnArrow4.setOnClickListener {
            if (groupColors.visibility == View.VISIBLE) {
                groupColors.visibility = View.GONE
                btnArrow4.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_arrow_down_accent
                    )
                )
            } else {
                if (checkCategories.size != 0) {
                    groupColors.visibility = View.VISIBLE
                    btnArrow4.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_baseline_keyboard_arrow_up_accent
                        )
                    )
                } else {
                    Utils.showMessage(
                        requireContext(),
                        getString(R.string.message_filter_choose_category_first)
                    )
                }
            }

        }
        groupKarats = alertView.findViewById<LinearLayout>(R.id.groupKarats)
        val btnArrow5 = alertView.findViewById<ImageView>(R.id.arrow5)
        btnArrow5.setOnClickListener {
            if (groupKarats.visibility == View.VISIBLE) {
                groupKarats.visibility = View.GONE
                btnArrow5.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_arrow_down_accent
                    )
                )
            } else {
                if (checkCategories.size != 0) {
                    groupKarats.visibility = View.VISIBLE
                    btnArrow5.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_baseline_keyboard_arrow_up_accent
                        )
                    )
                } else {
                    Utils.showMessage(
                        requireContext(),
                        getString(R.string.message_filter_choose_category_first)
                    )
                }
            }
        }
        val btnReset = alertView.findViewById<MaterialButton>(R.id.btnReset)
        // Clears the selections, closes the dialog and reloads offers with no filter arguments.
        btnReset.setOnClickListener {
            resetFilterView()
            alertDialog.dismiss()
            offersViewModel.getOffers()
        }

        val btnApply = alertView.findViewById<MaterialButton>(R.id.btnApply)
        // Sends the current sort key and all four selection sets as they stand when the button is
        // pressed.
        btnApply.setOnClickListener {
            alertDialog.dismiss()
            offersViewModel.getOffers(order, checkCategories, checkSizes, checkColors, checkKarats)
        }

        alertDialog.setOnCancelListener { }
        // The title feature must be requested before setContentView; the transparent background
        // and wrap-content size leave the layout's own shape and size in control.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog.setContentView(alertView)
        alertDialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
    }

    private fun resetFilterView() {
        order = ""
        checkCategories.clear()
        checkSizes.clear()
        checkColors.clear()
        checkKarats.clear()
    }

    /**
     * Rebuilds the category checkboxes from categoriesList; each toggle updates checkCategories
     * and at once asks for filter keys for the whole current set, so a request follows every check
     * or uncheck.
     */
    private fun setCheckBoxesCategories(groupCategories: LinearLayout) {
        groupCategories.removeAllViews()
        for (item in categoriesList)
            LayoutInflater.from(requireContext())
                .inflate(R.layout.item_check_box_filter, null, false).apply {
                    (this as CheckBox).text = item.name!!.toUpperCase()
                    this.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            checkCategories.add(item.id!!)
                        } else {
                            checkCategories.remove(item.id!!)
                        }
                        getFilterKeys()
                    }
                }.let { groupCategories.addView(it) }

    }

    private fun getFilterKeys() {
        offersViewModel.getFilterKeys(checkCategories)
    }

    private fun setRefreshListener() {
        // The spinner is switched off at once, since the observers, not this listener, show the
        // new data.
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            rootView.findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
            // With offers showing, the grid is emptied before reloading; otherwise the empty-list
            // text is hidden so it does not linger during the request.
            if (offersList.size > 0) adapter.clearList() else rootView.findViewById<TextView>(R.id.tvEmptyList).visibility = View.GONE
            offersViewModel.getOffers()
        }
    }

    /**
     * Opens ShopActivity for the product by its id, flagged as not a shop; does nothing once the
     * fragment is detached.
     */
    private fun clickListenerProduct(product: ProductCategory) {
        if (activity == null) return
        val intent = Intent(requireContext(), ShopActivity::class.java)
        intent.putExtra("EXTRA_PRODUCT_ID", product.id)
        intent.putExtra("EXTRA_IS_SHOP", false)
        requireContext().startActivity(intent)
    }

    /**
     * Two-column grid whose adapter is bound to offersList and forwards item clicks to
     * clickListenerProduct.
     */
    private fun setRv() {
        adapter = SpecialOffersAdapter(offersList) { product ->
            clickListenerProduct(product)
        }
        rootView.findViewById<RecyclerView>(R.id.rvOffers).layoutManager =
            GridLayoutManager(requireContext(), 2)
        rootView.findViewById<RecyclerView>(R.id.rvOffers).setHasFixedSize(true)
        rootView.findViewById<RecyclerView>(R.id.rvOffers).adapter = adapter
    }

    private fun observeViewModel() {
        // An empty result clears the grid and shows the empty-list text; a non-empty one only
        // hides the text and leaves the items to offersLiveData.
        offersViewModel.emptyListLiveData.observe(viewLifecycleOwner) { isEmpty ->
            if (isEmpty) {
                adapter.clearList()
                rootView.findViewById<TextView>(R.id.tvEmptyList).visibility = View.VISIBLE
            } else {
                rootView.findViewById<TextView>(R.id.tvEmptyList).visibility = View.GONE
            }
        }
        offersViewModel.offersLiveData.observe(viewLifecycleOwner) { offers ->
            adapter.clearList()
            adapter.updateList(offers)
            allProductsList.clear()
            allProductsList.addAll(offers)
        }
        offersViewModel.categoriesLiveData.observe(viewLifecycleOwner) { categories ->
            categoriesList.clear()
            categoriesList.addAll(categories)
        }

        offersViewModel.filterKeysLiveData.observe(viewLifecycleOwner) { filterKeysResponse ->
            updateSizes(filterKeysResponse.sizes!!)
            updateColors(filterKeysResponse.colors!!)
            updateKarats(filterKeysResponse.karats!!)
        }

        // Clearing the categories empties all three dependent groups and their selections.
        offersViewModel.emptyCategoriesLiveData.observe(viewLifecycleOwner) { _ ->
            groupSizes.removeAllViews()
            groupColors.removeAllViews()
            groupKarats.removeAllViews()
            checkSizes.clear()
            checkColors.clear()
            checkKarats.clear()
        }
    }

    /**
     * Replaces the size checkboxes with one per value; -1 is labelled with the no_size string, and
     * other sizes with their number.
     */
    private fun updateSizes(sizes: List<Int>) {
        groupSizes.removeAllViews()
        // The rebuilt boxes start unchecked, so the earlier selection is dropped with them.
        checkSizes.clear()
        for (item in sizes)
            LayoutInflater.from(requireContext())
                .inflate(R.layout.item_check_box_filter, null, false).apply {
                    (this as CheckBox).text =
                        if (item.toString() == "-1") getString(R.string.no_size) else item.toString()
                    this.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            checkSizes.add(item)
                        } else {
                            checkSizes.remove(item)
                        }
                    }
                }.let { groupSizes.addView(it) }
        // With no sizes, the header, group and divider are hidden together, and they show again
        // once sizes exist.
        if (sizes.isEmpty()) {
            setSizesVisibility(View.GONE)
        } else {
            setSizesVisibility(View.VISIBLE)
        }
    }

    private fun setSizesVisibility(visibility: Int) {
        linearSizes.visibility = visibility
        groupSizes.visibility = visibility
        lineSizes.visibility = visibility
    }

    /**
     * Same rebuild as for sizes, with the color strings as labels, but the section stays visible
     * when the list is empty.
     */
    private fun updateColors(colors: List<String>) {
        groupColors.removeAllViews()
        checkColors.clear()
        for (item in colors)
            LayoutInflater.from(requireContext())
                .inflate(R.layout.item_check_box_filter, null, false).apply {
                    (this as CheckBox).text = item
                    this.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            checkColors.add(item)
                        } else {
                            checkColors.remove(item)
                        }
                    }
                }.let { groupColors.addView(it) }

    }

    /**
     * Karat checkboxes are labelled with the number; as with colors, an empty list leaves the
     * section visible with no boxes.
     */
    private fun updateKarats(karats: List<Int>) {
        groupKarats.removeAllViews()
        checkKarats.clear()
        for (item in karats)
            LayoutInflater.from(requireContext())
                .inflate(R.layout.item_check_box_filter, null, false).apply {
                    (this as CheckBox).text = item.toString()
                    this.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            checkKarats.add(item)
                        } else {
                            checkKarats.remove(item)
                        }
                    }
                }.let { groupKarats.addView(it) }

    }

}
