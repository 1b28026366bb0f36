/*
 * A product-detail screen that loads one product by id and renders its price, weight, size, stock
 * state, engraving field and image pager, then lets the user pick a size, add it to the cart,
 * toggle the favorite or clear the cart. onCreate reads the id and requests the details.
 * onViewInflated attaches observers and click listeners. Each details result is stored in product
 * and drawn by updateView, which also rebuilds the pager, its dots and the full-screen gallery.
 * The confirmed size (selectedSize) and the size sent to the cart (selectedItemSize) are shared
 * across the dialog, the renderer and the add-to-cart click. addRequest is kept so the same cart
 * request can be resent after a registration or after the cart is cleared.
 */
package com.code.pirates.onegold.shop.ui.fragment

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.cart.model.AddItemCart
import com.code.pirates.onegold.registration.ui.RegistrationActivity
import com.code.pirates.onegold.shop.FavoriteListener
import com.code.pirates.onegold.shop.model.ProductCategory
import com.code.pirates.onegold.shop.model.Size
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.code.pirates.onegold.shop.ui.adapter.ProductImagesAdapter
import com.code.pirates.onegold.shop.ui.adapter.RadioAdapter
import com.code.pirates.onegold.shop.viewmodel.ShopViewModel
import com.code.pirates.onegold.shop.viewmodel.ShopViewModelFactory
import com.code.pirates.onegold.util.SharedPrefManager
import com.code.pirates.onegold.util.Utils
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Locale
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

/**
 * addFavorite is the FavoriteListener callback, and every cast of activity to ShopActivity assumes
 * that activity hosts this fragment.
 */
class ProductFragment : BaseFragment<ShopViewModel>() , KodeinAware ,FavoriteListener {

    override val kodein by kodein()
    private val shopViewModelFactory : ShopViewModelFactory by instance()
    /**
     * The ViewModel is scoped to this fragment, so each ProductFragment gets its own
     * ShopViewModel; the lazy delegate defers creation until onCreate first touches it, by which
     * point the Kodein factory can be resolved.
     */
    private val shopViewModel : ShopViewModel by lazy {
        ViewModelProvider(
            this,
            shopViewModelFactory
        ).get(ShopViewModel::class.java)
    }

    private lateinit var adapter : ProductImagesAdapter
    /**
     * Reset from the server flag in updateView and flipped by the add and remove favorite
     * observers; addFavorite reads it to choose between adding and removing.
     */
    private var isFavoriteProduct = false
    /**
     * Assigned only in the productDetailsLiveData observer, so any listener that reads it before
     * the first details arrive throws UninitializedPropertyAccessException.
     */
    private lateinit var product : ProductCategory

    /**
     * Stays 0 when the fragment is created without arguments.
     */
    private var productId  = 0

    private var adapterSizes : RadioAdapter? = null
    /**
     * The size confirmed with the dialog's OK button, or the no-size entry chosen automatically;
     * it drives the price and weight labels and is passed back to the dialog's adapter.
     */
    private var selectedSize : Size? = null
    /**
     * Kept after each add-to-cart tap so the registration observer and the clear-cart dialog can
     * resend the same request.
     */
    private var addRequest : AddItemCart? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {arg ->
            productId = arg.getInt(EXTRA_PRODUCT_ID)
        }


        // Read once per creation; the units are appended to the price and weight labels, and the
        // currency's first character also marks where the enlarged price span ends.
        currency = SharedPrefManager.read("PREF_APP_CURRENCY", "KWD").toString()
        weightUnit = SharedPrefManager.read("PREF_APP_WEIGHT", "g").toString()
        (activity as ShopActivity).changeIconColor(false)
        // Requested before the view exists; the result is handled by the observer registered in
        // onViewInflated.
        shopViewModel.getProductDetails(productId)
    }

    override fun getViewModel() = shopViewModel

    override fun getLayoutId() = R.layout.fragment_product

    override fun getShimmerLayout() = 0

    override fun onViewInflated() {
        // Observers are attached before the listeners, so results of any request a listener
        // triggers have a receiver.
        observeViewModel()
        setListeners()
        setRefreshListener()
    }

    private fun setRefreshListener() {
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            // The spinner is hidden at once and does not follow the request; the new result
            // arrives through the details observer.
            rootView.findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
            shopViewModel.getProductDetails(productId)
        }
    }

    private fun setListeners() {
        rootView.findViewById<MaterialButton>(R.id.btnCheckSize).setOnClickListener {
            // Falls back to an empty list when the product has no sizes or its first entry has
            // size -1, the same no-size marker that updateView checks.
            var list : List<Size> = ArrayList()
            val listSizes =  product.sizes
            if (listSizes.isNullOrEmpty().not()) {
                if (listSizes!![0].size != -1)
                    list = listSizes
            }
            (activity as ShopActivity).navigateToFragment(
                CheckSizeFragment.newInstance(
                    list
                ), tag, true, CheckSizeFragment.TAG, true
            )
        }


        rootView.findViewById<LinearLayout>(R.id.btnSelectSize).setOnClickListener {
            showSizesDialog()
        }

        rootView.findViewById<TextView>(R.id.btnAddToCart).setOnClickListener {
            // An empty user id is treated as logged out.
            val userId = SharedPrefManager.read("PREF_USER_ID", "").toString()

            // A new request is built on every tap and replaces the stored one.
            addRequest = AddItemCart()
            addRequest!!.apply {
                this.productId = this@ProductFragment.productId

                // When hasSize is 0, the first size entry's id is sent; otherwise selectedItemSize
                // is sent, as set by the dialog or by updateView. For example, tapping size 18 and
                // pressing OK sends that entry's id.
                if(product.hasSize == 0){
                    this.productSizeId = product.sizes!![0].id
                }else{
                    this.productSizeId = selectedItemSize.id
                }


                // Engraving text is sent only for category 1, the same case in which updateView
                // shows the engraving field, with surrounding whitespace trimmed.
                if (product.productCategoryId == 1){
                    val engravingString = rootView.findViewById<EditText>(R.id.etEngraving).text.toString()
                    this.engravedName = engravingString.trim()
                }

            }
            // A logged-out user gets the login prompt instead, but the request is already in
            // addRequest, so the registration observer can send it later.
            if (userId == "" ) {
                val message = getString(R.string.message_should_login_add_to_cart)
                showLoginDialog(message)
            } else
                shopViewModel.addItemToCart(addRequest!!)
        }


    }

    /**
     * Reuses the shared alert layout with only the Yes button and the dismiss icon. Yes closes the
     * dialog and opens RegistrationActivity.
     */
    private  fun showLoginDialog(message: String){


        val inflater = LayoutInflater.from(requireContext())
        val view =  inflater.inflate(R.layout.fragment_base_alert,null,false)
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        val linearButtons = view.findViewById<LinearLayout>(R.id.linearButtons)
        val btnYes = view.findViewById<MaterialButton>(R.id.btnYes)
        val btnNo = view.findViewById<MaterialButton>(R.id.btnNo)
        val ivDismiss = view.findViewById<ImageView>(R.id.ivDismiss)
        val deviderView = view.findViewById<View>(R.id.deviderView)
        btnYes.text=getString(R.string.login_now)
        linearButtons.visibility=View.VISIBLE
        ivDismiss.visibility=View.VISIBLE
        btnNo.visibility=View.GONE
        deviderView.visibility=View.GONE
        tvMessage.text = message


        val dialog = Dialog(requireContext())
        // Not cancelable, so the dialog closes only through Yes or the dismiss icon.
        dialog.setCancelable(false)
        dialog.setContentView(view)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        btnYes.setOnClickListener {
            dialog.dismiss()
            startActivity( Intent(requireContext(), RegistrationActivity::class.java))
        }
        ivDismiss.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * The pending size: RadioAdapter taps overwrite it, the no-size branch of updateView sets it,
     * and Cancel rolls it back. Add-to-cart sends its id, which is a default Size() if nothing has
     * set it.
     */
    private var selectedItemSize = Size()
    /**
     * Receives each row tap from RadioAdapter and changes only the pending size, not the confirmed
     * one.
     */
    private fun clickOnSize(size: Size) {
        selectedItemSize = size
    }
    
    /**
     * Builds a fresh RadioAdapter on every opening and hands it the confirmed selectedSize. The
     * list is then cleared and refilled from product.sizes.
     */
    private fun showSizesDialog() {
        val inflater = LayoutInflater.from(requireContext())
        val view =
            inflater.inflate(R.layout.view_radio_sizes, null, false)
        val tvCheckTitle = view.findViewById<TextView>(R.id.text)
        val rvSizes = view.findViewById<RecyclerView>(R.id.rvSizes)
        val btnOkay = view.findViewById<MaterialButton>(R.id.btnOkay)
        val btnNo = view.findViewById<MaterialButton>(R.id.btnNo)


        rvSizes.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rvSizes.setHasFixedSize(true)
        // The lambda parameter shadows the selectedSize field; inside it, the name refers to the
        // tapped Size.
        adapterSizes = RadioAdapter(sizes,{ selectedSize -> clickOnSize(selectedSize )},selectedSize)
        rvSizes.adapter = adapterSizes
        adapterSizes?.clearList()
        adapterSizes?.updateList(product.sizes)
        val dialog = Dialog(requireContext(),R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog)
        dialog.setCancelable(false)
        dialog.setContentView(view)
        dialog.show()

        // Cancel drops the tapped row, so add-to-cart keeps the confirmed size.
        btnNo.setOnClickListener { selectedItemSize = selectedSize ?: Size(); dialog.dismiss() }

        btnOkay.setOnClickListener {


            // A pending entry whose size value is 0 is not committed, so OK then only closes the
            // dialog.
            if(selectedItemSize.size != 0){
                this.selectedSize = selectedItemSize
                rootView.findViewById<TextView>(R.id.tvSelectSize).visibility = View.GONE
                rootView.findViewById<TextView>(R.id.tvSize).text = selectedSize?.size.toString()
                rootView.findViewById<TextView>(R.id.tvSize).visibility = View.VISIBLE
                // Stock is judged on the new size. Picking an entry with quantity 0 hides
                // add-to-cart and shows out-of-stock.
                if (selectedSize!!.quantity != 0) {
                    rootView.findViewById<LinearLayout>(R.id.linear_addToCart).visibility = View.VISIBLE
                    rootView.findViewById<LinearLayout>(R.id.linearOutOfStock).visibility = View.GONE
                } else {
                    rootView.findViewById<LinearLayout>(R.id.linear_addToCart).visibility = View.GONE
                    rootView.findViewById<LinearLayout>(R.id.linearOutOfStock).visibility = View.VISIBLE
                }
               // Re-renders price and weight for the new size; its stock branch reaches the same
               // visibility, because selectedSize is now non-null.
               updateView()

            }

            dialog.dismiss()
        }
    }

    /**
     * Offered when a server error mentions clearing the cart. Yes clears it, clearCartLiveData
     * then opens showDialogAfterClearCart, and that dialog's OK resends addRequest.
     */
    private fun showErrorDialog(message: String) {
    val inflater = LayoutInflater.from(requireContext())
    val view =  inflater.inflate(R.layout.fragment_base_alert,null,false)
    val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
    val linearButtons = view.findViewById<LinearLayout>(R.id.linearButtons)
    val btnYes = view.findViewById<MaterialButton>(R.id.btnYes)
    val btnNo = view.findViewById<MaterialButton>(R.id.btnNo)
    btnYes.text = getString(R.string.clear_cart)
        btnNo.text = getString(R.string.cancel)


    linearButtons.visibility = View.VISIBLE
        tvMessage.text = message

        val dialog = Dialog(requireContext())
        dialog.setCancelable(false)
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        btnYes.setOnClickListener {
        dialog.dismiss()
        clearCart()
        }
        btnNo.setOnClickListener { dialog.dismiss() }
    }

    private fun clearCart() {
        shopViewModel.clearCart()
    }

    private fun observeViewModel() {

        // Every observer is bound to the view lifecycle, so delivery stops when the view is
        // destroyed.
        shopViewModel.errorLiveData.observe(this.viewLifecycleOwner, Observer {
            // The server message is matched by substring against a localized resource string; a
            // match offers to clear the cart, and any other error goes to Utils.showMessage.
            if(it.message!!.contains(getString(R.string.message_server_clear_cart))){
                showErrorDialog(it.message!!)
            }else{
                Utils.showMessage(requireContext(), it.message)
            }
        })

        shopViewModel.errorCartRequest.observe(this.viewLifecycleOwner, Observer {
            // This stream carries a string resource id, which is resolved here.
            showOkayDialog(getString(it))
        })
        shopViewModel.productDetailsLiveData.observe(this.viewLifecycleOwner) {
            product = it
            // The title is written into the activity's own toolbar view, not into this fragment's
            // layout.
            val  tvTitle = (activity as ShopActivity).findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = product.description
            updateView()
            // The popup is shown on every details result with a non-empty image, including results
            // from a pull-to-refresh.
            it.popup?.let { it1 ->
                if(!it1.image.isNullOrEmpty()){
                    val dialog = Dialog(activity as ShopActivity ,R.style.dialog_theme  )
                    // The no-title feature is requested before setContentView, which Android
                    // requires for window features.
                    dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                    val view = layoutInflater.inflate(R.layout.popup, null)
                    val imgPopup = view.findViewById<ImageView>(R.id.imgPopup)
                    val imgClose = view.findViewById<CardView>(R.id.closeButton)
                    Picasso.get().load(it1.image).into(imgPopup)
                    imgClose.setOnClickListener {
                        dialog.dismiss()
                    }

                    dialog.setContentView(view)
                    dialog.show()

                }

            }

        }

        shopViewModel.productFavoriteLiveData.observe(this.viewLifecycleOwner) {
            // The activity check guards the ShopActivity cast when a result arrives while
            // detached.
            if (activity != null) {
                isFavoriteProduct = true
                (activity as ShopActivity).changeIconColor(isFavoriteProduct)
            }

        }

        shopViewModel.removeProductLiveData.observe(this.viewLifecycleOwner) {
            if (activity != null) {
                isFavoriteProduct = false
                (activity as ShopActivity).changeIconColor(isFavoriteProduct)

            }

        }

        shopViewModel.addItemCartLiveData.observe(this.viewLifecycleOwner, Observer {
            // After a successful add, the server message is shown and the activity's cart badge is
            // refreshed.
            showOkayDialog(it.message!!)
            (activity as ShopActivity).showCartBadge()
        })
        shopViewModel.clearCartLiveData.observe(this.viewLifecycleOwner, Observer {
            showDialogAfterClearCart(it.message!!)
        })

        shopViewModel.registerLiveData.observe(this.viewLifecycleOwner) {
            // Each registration result resends the request stored by the last add-to-cart tap.
            shopViewModel.addItemToCart(addRequest!!)
        }




    }

    /**
     * Confirms that the cart was cleared; OK then retries the pending add, if one exists, to
     * finish the add that the server first refused.
     */
    private fun showDialogAfterClearCart(message: String) {
        val inflater = LayoutInflater.from(requireContext())
        val view =  inflater.inflate(R.layout.fragment_base_alert,null,false)
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        val btnOk = view.findViewById<MaterialButton>(R.id.btnOk)
        btnOk.visibility = View.VISIBLE
        tvMessage.text = message

        val dialog = Dialog(requireContext())
        dialog.setCancelable(false)
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        btnOk.setOnClickListener {
            dialog.dismiss()
            if (addRequest != null)
                shopViewModel.addItemToCart(addRequest!!)
        }

    }

    /**
     * Only reveals the activity's full-screen frame; its gallery fragment is placed there by the
     * end of updateView.
     */
    private fun clickedOnImage() {
        if (activity != null) {
            (activity as ShopActivity).findViewById<FrameLayout>(R.id.frameFullScreen)
                .visibility = View.VISIBLE
        }
    }
    /**
     * The single render pass for product: it covers badges, engraving, price, weight, specs,
     * images, stock, the size picker and the check-size button, and it re-runs on every details
     * result and every confirmed size.
     */
    private fun updateView() {

        if (product.isFreeDelivery == 1) {
            view!!.findViewById<ImageView>(R.id.imgFree).visibility = View.VISIBLE
        } else {
            view!!.findViewById<ImageView>(R.id.imgFree).visibility = View.GONE
        }

        if (product.productCategoryId == 1){
            view!!.findViewById<TextView>(R.id.tvEngraving).visibility = View.VISIBLE
            view!!.findViewById<EditText>(R.id.etEngraving).visibility = View.VISIBLE

        }else{
            view!!.findViewById<TextView>(R.id.tvEngraving).visibility = View.GONE
            view!!.findViewById<EditText>(R.id.etEngraving).visibility = View.GONE

        }

        // The pattern prints at most three decimals and drops trailing zeros, with '.' as the
        // decimal separator. For example, 120.0 minus 20.25 prints as "99.75", and 3.14159 prints
        // as "3.142".
        val symbols = DecimalFormatSymbols(Locale.ENGLISH)
        symbols.decimalSeparator = '.'
        symbols.groupingSeparator = '.'
        val decimalFormat = DecimalFormat("#.###", symbols)

        if (product.sizes != null && (product.sizes!!.isNullOrEmpty().not())){
            // A first entry with size -1 marks a product sold without sizes; it becomes
            // selectedSize automatically, so price and weight show without the dialog.
            if ((product.sizes != null && (product.sizes!!.isEmpty().not())) && product.sizes!![0]?.size == -1 ){
                selectedSize = product.sizes!![0]
            }
        }
        // Each render resets the local favorite flag and the icon from the server value.
        isFavoriteProduct = product.isFavorite!!
        (activity as ShopActivity).changeIconColor(product.isFavorite!!)

        val tvProductName = rootView.findViewById<TextView>(R.id.tvProductName)
        tvProductName.text = product.description
        // With no confirmed size, the price and weight rows stay hidden until the user picks one.
        if(selectedSize != null){
            // With a discount, the new price is price minus discount, and the old price is struck
            // through. The enlarged span runs up to the currency's first letter: in "99.75 KWD",
            // indexOf('K') is 6, so "99.75 " is drawn at double size.
            if( (selectedSize?.discount?:0.0) > 0.0){
                rootView.findViewById<TextView>(R.id.tvProductOldPrice).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tvLine).visibility = View.VISIBLE
                val ss2 = SpannableString(StringBuilder().append(decimalFormat.format((selectedSize?.price?:0.0) - (selectedSize?.discount?:0.0))).append(" ").append(currency).toString())
                ss2.setSpan(RelativeSizeSpan(2.0f), 0,ss2.indexOf(currency[0]),0)
                rootView.findViewById<TextView>(R.id.tvProductNewPrice).text = ss2
                rootView.findViewById<TextView>(R.id.tvProductOldPrice).paintFlags =  rootView.findViewById<TextView>(R.id.tvProductOldPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                // The old price is appended as a raw Double, so 120.0 prints as "120.0" rather
                // than through decimalFormat.
                val ss1 = SpannableString(StringBuilder().append(selectedSize?.price?:0.0).append(" ").append(currency).toString())
                ss1.setSpan(RelativeSizeSpan(2.0f), 0,ss1.indexOf(currency[0]),0)
                rootView.findViewById<TextView>(R.id.tvProductOldPrice).text = ss1
            }else{
                rootView.findViewById<TextView>(R.id.tvProductOldPrice).visibility = View.GONE
                rootView.findViewById<TextView>(R.id.tvLine).visibility = View.GONE

                val ss2 = SpannableString(StringBuilder().append(selectedSize?.price?:0.0).append(" ").append(currency).toString())
                ss2.setSpan(RelativeSizeSpan(2.0f), 0,ss2.indexOf(currency[0]),0)
                rootView.findViewById<TextView>(R.id.tvProductNewPrice).text = ss2
            }
            // Builds a label such as "approx 5.2 g" from the approx string, the size's weight and
            // the weight unit.
            rootView.findViewById<TextView>(R.id.tvWeight).text =
                StringBuilder().append(getString(R.string.approx)).append(" ").append(
                    selectedSize?.weight?:0.0
                ).append(" ").append(
                    weightUnit
                ).toString()
            rootView.findViewById<LinearLayout>(R.id.linearPrice).visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(R.id.linearWeight).visibility = View.VISIBLE

        }else{
            rootView.findViewById<LinearLayout>(R.id.linearPrice).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.linearWeight).visibility = View.GONE
        }

        rootView.findViewById<TextView>(R.id.tvColor).text = product.gold
        rootView.findViewById<TextView>(R.id.tvKarat).text = product.karat.toString()
        rootView.findViewById<TextView>(R.id.tvStones).text = product.stone

        // A new adapter is created on each render over pathsList, which is the list that
        // setupViewPager and the full-screen gallery read for the image count and paths.
        adapter = ProductImagesAdapter(pathsList, { clickedOnImage()},requireContext())
        adapter.clearList()
        adapter.updateList(product.imagePaths)
        setupViewPager()


        // With no sizes, the product shows as out of stock. With sizes but none confirmed,
        // add-to-cart stays available. A confirmed size with quantity 0 shows as out of stock.
        if (product.sizes.isNullOrEmpty().not()) {
            if (selectedSize != null) {
                if (selectedSize!!.quantity == 0) {
                    rootView.findViewById<LinearLayout>(R.id.linear_addToCart).visibility = View.GONE
                    rootView.findViewById<LinearLayout>(R.id.linearOutOfStock).visibility =
                        View.VISIBLE
                } else {
                    rootView.findViewById<LinearLayout>(R.id.linearOutOfStock).visibility = View.GONE
                    rootView.findViewById<LinearLayout>(R.id.linear_addToCart).visibility =
                        View.VISIBLE
                }
            } else {
                rootView.findViewById<LinearLayout>(R.id.linearOutOfStock).visibility = View.GONE
                rootView.findViewById<LinearLayout>(R.id.linear_addToCart).visibility =
                    View.VISIBLE
            }
        } else {
            rootView.findViewById<LinearLayout>(R.id.linear_addToCart).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.linearOutOfStock).visibility = View.VISIBLE
        }
var isSizePrice = false

// The size picker appears only when hasSize is 1 and the first entry is a real size, not the -1
// marker.
if (product.hasSize == 1 && product.sizes.isNullOrEmpty().not() && product.sizes!![0].size != -1){
isSizePrice = true
    rootView.findViewById<LinearLayout>(R.id.layoutSize).visibility = View.VISIBLE
}

        if (!isSizePrice){
            rootView.findViewById<LinearLayout>(R.id.layoutSize).visibility = View.GONE
            if(product.sizes.isNullOrEmpty().not() ) {
            // Without a picker, the first entry becomes the pending size, so add-to-cart has an
            // id. For example, sizes [{size: -1, id: 7}] hide the picker and send id 7.
            selectedItemSize = product.sizes?.get(0) ?: Size()
            }
        }



        // The check-size button needs hasCheckSize set to 1 and a first size entry that is not the
        // -1 marker.
        if (product.hasCheckSize == 1) {

            if(!product.sizes.isNullOrEmpty()) {
                if (product.sizes!![0].size != -1)
                    rootView.findViewById<MaterialButton>(R.id.btnCheckSize).visibility = View.VISIBLE
                else
                    rootView.findViewById<MaterialButton>(R.id.btnCheckSize).visibility = View.GONE
            }else
                rootView.findViewById<MaterialButton>(R.id.btnCheckSize).visibility = View.GONE
        } else
            rootView.findViewById<MaterialButton>(R.id.btnCheckSize).visibility = View.GONE
        // The gallery gets the image paths joined by commas; commit() is asynchronous, so the
        // fragment is attached on a later frame.
        if (activity != null && pathsList.size > 0) {
            (activity as ShopActivity).supportFragmentManager.beginTransaction()
                .replace(R.id.frame_photos_fullScreen,
                    PhotoFullScreenFragment.newInstance(pathsList.joinToString(",")),
                    PhotoFullScreenFragment.TAG
                )
                .commit()
        }
    }

    private val pathsList   = arrayListOf<String>()
    /**
     * Created with no Looper argument, so it posts to the thread that constructs the fragment.
     */
    private val handler     = Handler()
    /**
     * The page the auto-advance moves to next, updated whenever a page is selected.
     */
    private var nextPageIndex = 0
    private var autoAdvanceRunnable : Runnable? = null
    private val dots = ArrayList<ImageView>()
    private val sizes = ArrayList<Size>()
    private var currency = ""
    private var weightUnit = ""

    /**
     * Rebuilds the pager's dots from pathsList on every render; the old dots are cleared first so
     * none are duplicated.
     */
    private fun setupViewPager() {
            dots.clear()
            rootView.findViewById<LinearLayout>(R.id.linearDots).removeAllViews()

        rootView.findViewById<ViewPager2>(R.id.viewPager).adapter = adapter
        // Two times the density, truncated to an int, is used for each dot's left and right
        // margins.
        val margin = Utils.getDensity(requireContext()).toInt() * 2
        // The dot width is capped at 24 times the truncated density. For example, with 3 images
        // and a width of 360, (360 - 32) / 3 = 109, capped to 24, then multiplied by density 3
        // gives 72. coerceAtLeast(1) avoids dividing by zero when there are no images.
        val width = minOf((Utils.getScreenWidth(requireContext()) -(4*(pathsList.size-1) + 24))/pathsList.size.coerceAtLeast(1),24)*Utils.getDensity(requireContext()).toInt()

            pathsList.forEachIndexed { index, _ ->
                dots.add(ImageView(this.context!!).apply {
                    this.scaleType = ImageView.ScaleType.FIT_XY
                    this.setImageDrawable(ContextCompat.getDrawable(this@ProductFragment.context!!, R.drawable.ic_dash_product))
                })

                val params = LinearLayout.LayoutParams(
                    width,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(margin, 0, margin, 0)

                // Detaches a dot from any previous parent before adding it, since addView throws
                // for a child that already has a parent.
                if (dots[index].parent != null) {
                    (dots[index].parent as ViewGroup).removeView(dots[index])
                }
                rootView.findViewById<LinearLayout>(R.id.linearDots)
                    .addView(dots[index], params)

            }
            // The first dot, if any, starts highlighted to match page 0.
            dots.firstOrNull()?.setImageDrawable(
                ContextCompat.getDrawable(this.context!!, R.drawable.ic_dash_product_selected))

            rootView.findViewById<ViewPager2>(R.id.viewPager)
                .registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback(){
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // All dots are reset and only the selected page's dot is highlighted;
                        // indexing by position assumes one dot per page.
                        dots.forEach { img ->
                            img.setImageDrawable(
                                ContextCompat.getDrawable(this@ProductFragment.context!!, R.drawable.ic_dash_product))

                        }
                        dots[position].setImageDrawable(
                            ContextCompat.getDrawable(this@ProductFragment.context!!, R.drawable.ic_dash_product_selected))
                        // nextPageIndex holds the page the auto-advance moves to next, not the
                        // current page. With 3 images, selecting page 2 gives 3, which wraps to 0.
                        nextPageIndex = position + 1

                        if (nextPageIndex == dots.size) {
                            nextPageIndex = 0
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                    }

                })
            // Auto-advances the image pager every few seconds
            autoAdvanceRunnable?.let { handler.removeCallbacks(it) }
            // After a first delay of 5 seconds, this moves to nextPageIndex every 3 seconds with
            // animation. It reposts itself even when there are no images, so it stops only when
            // removed.
            autoAdvanceRunnable = object : Runnable {
                override fun run() {
                        if (pathsList.size > 0)
                    rootView.findViewById<ViewPager2>(R.id.viewPager)
                        .setCurrentItem(
                            nextPageIndex,
                            true
                        )
                    handler.postDelayed(this, 3000)
                }
            }
             handler.postDelayed(autoAdvanceRunnable!!, 5000)



    }



    /**
     * Runs on every start, including a return from the back stack, to restore the activity's menu
     * and shop state for this screen.
     */
    override fun onStart() {
        super.onStart()
        if (activity != null) {
            (activity as ShopActivity).setOptionsMenu(0)
            (activity as ShopActivity).setIsShop(false)
        }

    }

    override  fun addFavorite() {
        // Chooses between removing and adding the favorite from the local flag; the result comes
        // back through productFavoriteLiveData or removeProductLiveData.
        if (isFavoriteProduct)
            shopViewModel.removeProductFavorite(productId)
        else
            shopViewModel.addProductFavorite(productId)
    }



    override fun onDestroy() {
        super.onDestroy()
        // Ends the self-reposting auto-advance loop, which would otherwise keep posting to the
        // handler.
        autoAdvanceRunnable?.let { handler.removeCallbacks(it) }

    }

    companion object {
        private const val  EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID"
        private const val  EXTRA_PRODUCT_DETAILS = "EXTRA_PRODUCT_DETAILS"
        val TAG: String = ProductFragment::class.java.simpleName
        /**
         * The product id travels in the arguments bundle and is read back in onCreate.
         */
        fun newInstance(productId: Int) = ProductFragment().apply {
            arguments = Bundle().apply {
                putInt(EXTRA_PRODUCT_ID, productId)
            }
        }
    }


}
