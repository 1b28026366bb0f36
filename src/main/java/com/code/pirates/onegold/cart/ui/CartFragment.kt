/*
 * Shows the shopping cart screen for a signed-in user, keeps its money summary in step with the
 * server, and gathers the details needed to place an order. Cart data comes in through the view
 * model's LiveData streams; the observers store the first cart's id and response, refill the
 * adapter and redraw the subtotal, delivery fee, discount and grand total. User actions such as
 * removing an item, saving edits, applying a coupon, choosing an address or checking out go back
 * through the view model, and most results end in a fresh getCart call. The cart id, address id,
 * encoded ID images and item list are shared across these callbacks. Views are looked up from
 * getRootView each time, so onViewInflated must run setView before anything touches the lateinit
 * adapters.
 */
package com.code.pirates.onegold.cart.ui

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.address.ui.AddressActivity
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.cart.CartListener
import com.code.pirates.onegold.cart.model.CartItem
import com.code.pirates.onegold.cart.model.CartItemDetails
import com.code.pirates.onegold.cart.model.CartRequest
import com.code.pirates.onegold.cart.model.CheckoutRequest
import com.code.pirates.onegold.cart.model.DeliveryFee
import com.code.pirates.onegold.cart.viewmodel.CartViewModel
import com.code.pirates.onegold.cart.viewmodel.CartViewModelFactory
import com.code.pirates.onegold.history.ui.HistoryActivity
import com.code.pirates.onegold.registration.ui.RegistrationActivity
import com.code.pirates.onegold.util.Constants
import com.code.pirates.onegold.util.ImageFilePath
import com.code.pirates.onegold.util.LogoutListener
import com.code.pirates.onegold.util.SharedPrefManager
import com.code.pirates.onegold.util.Utils
import com.google.android.material.button.MaterialButton
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.max
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class CartFragment : BaseFragment<CartViewModel>(), KodeinAware, CartListener {

    override val kodein: Kodein by kodein()
    /**
     * Supplied by the Kodein container; the lazy cartViewModel below needs it the first time it is
     * read.
     */
    private val cartViewModelFactory: CartViewModelFactory by instance()
    private val cartViewModel: CartViewModel by lazy {
        ViewModelProvider(
            this,
            cartViewModelFactory
        ).get(CartViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.fragment_cart

    override fun getViewModel(): CartViewModel = cartViewModel

    override fun getShimmerLayout(): Int = 0

    /**
     * Created in setView and used by observers and enableEdit, so any access before setView
     * throws.
     */
    lateinit var adapter: CartAdapter
    /**
     * Request codes passed to the image chooser and matched in onActivityResult to tell whether
     * the picked picture is the front or the back of the ID.
     */
    private val IMAGE_CIVIL_ID_FRONT_REQUEST_CODE = 10001
    private val IMAGE_CIVIL_ID_BACK_REQUEST_CODE = 10002
    /**
     * Handed to CartAdapter at construction; updateMoney reads it by the removed row's position,
     * and updateViewVisibility checks its size to choose between the cart and empty views.
     */
    private val cartItemsList: MutableList<CartItemDetails> = arrayListOf()
    private var cartResponse: CartItem = CartItem()
    /**
     * Stays -1 until cartLiveData delivers a cart, and the checkout button does nothing while it
     * is -1.
     */
    private var cartId = -1
    private var currentUserId = ""
    /**
     * Base64 text of the chosen ID images, filled in onActivityResult; it stays empty when no
     * image was picked and is sent as-is in the checkout request.
     */
    private var encodedImageFront = ""
    private var encodedImageBack = ""
    private lateinit var currency: String
    /**
     * -1 means no delivery address is chosen yet: checkout then shows a message, and updateView
     * shows the select-address prompt instead of the totals.
     */
    private var addressId = -1
    private val deliveryItemsList: MutableList<DeliveryFee> = arrayListOf()
    lateinit var deliveryAdapter: DeliveryFeesAdapter

    companion object {
        val TAG: String = CartFragment::class.java.simpleName
        @JvmStatic
        fun newInstance() = CartFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
        // The currency code defaults to "KWD" and is appended to every amount; its first character
        // marks where the enlarged number span ends.
        currency = SharedPrefManager.read("PREF_APP_CURRENCY", "KWD").toString()
        currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()
        // A cart is only requested for a stored user id; at this point addressId is still -1, so
        // the first request carries no chosen address.
        if (currentUserId != "") {
            val request = CartRequest()
            request.addressId = addressId
            cartViewModel.getCart(request)
        }
    }

    override fun onViewInflated() {
        // Order matters: setView creates the adapters that observeViewModel's callbacks and
        // enableEdit use.
        setLoginView()
        setView()
        observeViewModel()
        setListeners()
        adapter.enableEdit(true)
        // When the user logs out, the id is re-read (now empty) so the login prompt replaces the
        // cart.
        Utils.loggedOutListener.setOnLogoutListener(object : LogoutListener.OnLogoutListener {
            override fun userLoggedOut() {
                currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()
                updateViewVisibility()
            }
        })
        updateViewVisibility()
    }

    private fun setLoginView() {
        getRootView().findViewById<View>(R.id.viewLogin).findViewById<TextView>(R.id.textView)
            .setText(getString(R.string.message_should_login_from_cart))
    }

    private fun setListeners() {
        getRootView().findViewById<LinearLayout>(R.id.btnLogin).setOnClickListener {
            (activity as CartActivity).startActivity(
                Intent(
                    requireContext(),
                    RegistrationActivity::class.java
                )
            )
        }

        // Sends the typed code with the current cart id; the result arrives through couponLiveData
        // or errorRequestData.
        getRootView().findViewById<MaterialButton>(R.id.btnValidate).setOnClickListener {
            val code = getRootView().findViewById<EditText>(R.id.etCode).text.toString()
            cartViewModel.applyCoupon(code, cartId)
        }

        getRootView().findViewById<TextView>(R.id.btnCheckOut).setOnClickListener {
            // Nothing happens until a cart has been loaded; after that an address is required
            // before any request is built.
            if (cartId != -1) {
                if (addressId == -1) {
                    Utils.showMessage(requireContext(), getString(R.string.choose_address))
                } else {
                    val request = CheckoutRequest()
                    val civilID =
                        getRootView().findViewById<EditText>(R.id.etIdNumber).text.toString()
                            .trim()
                    val name = getRootView().findViewById<EditText>(R.id.etName).text.toString()
                        .trim()
                    val phone =
                        getRootView().findViewById<EditText>(R.id.etAlternativeNumber).text.toString()
                            .trim()
                    request.name = name
                    request.phone = phone
                    // The address id is sent as text, for example 12 becomes "12".
                    request.address = "$addressId"
                    request.civilIdNumber = civilID
                    request.civilIdFront = encodedImageFront
                    request.civilIdBack = encodedImageBack
                    // The payment choice is read by the position of the checked radio button: the
                    // first button sends cash = 1 and any other index sends cash = 0.
                    if (getRootView().findViewById<RadioGroup>(R.id.radioGroupPayment).indexOfChild(
                            getRootView().findViewById(getRootView().findViewById<RadioGroup>(R.id.radioGroupPayment).checkedRadioButtonId)
                        ) == 0
                    )
                        request.cash = 1
                    else
                        request.cash = 0
                    cartViewModel.checkout(request, true)
                }
            }
        }

        getRootView().findViewById<LinearLayout>(R.id.imageFront).setOnClickListener {
            chooseImage(IMAGE_CIVIL_ID_FRONT_REQUEST_CODE)
        }
        getRootView().findViewById<LinearLayout>(R.id.imageBack).setOnClickListener {
            chooseImage(IMAGE_CIVIL_ID_BACK_REQUEST_CODE)
        }

        // Started from the activity, so the address result is delivered to CartActivity rather
        // than to this fragment's onActivityResult.
        getRootView().findViewById<TextView>(R.id.tvAddress).setOnClickListener {
            val intent = Intent(activity, AddressActivity::class.java)
            (activity as CartActivity).startActivityForResult(intent, Constants.SELECT_ADDRESS_REQUEST_CODE)
        }

    }

    /**
     * Asks for storage read and write permissions, then opens a chooser for any image type with
     * the given request code so onActivityResult knows which side was picked.
     */
    private fun chooseImage(requestCode: Int) {
        Dexter.withContext(requireContext())
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .withListener(object : MultiplePermissionsListener {
                // The picker opens once the check finishes; the report passed in is not inspected.
                override fun onPermissionsChecked(multiplePermissionsReport: MultiplePermissionsReport?) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_GET_CONTENT
                    intent.type = "image/*"
                    startActivityForResult(
                        Intent.createChooser(intent, "Select Image"),
                        requestCode
                    )

                }

                override fun onPermissionRationaleShouldBeShown(
                    list: List<PermissionRequest>,
                    permissionToken: PermissionToken?
                ) {
                }
            }).check()
    }

    private fun observeViewModel() {
        // An empty cart hides the cart and login views, shows the empty view and clears the
        // adapter rows; a non-empty cart hides the empty view and ends with the cart scroll view
        // visible.
        cartViewModel.emptyListLiveData.observe(viewLifecycleOwner, { isEmpty ->
            if (isEmpty) {
                getRootView().findViewById<NestedScrollView>(R.id.nestedScrollView)
                    .visibility = View.GONE
                getRootView().findViewById<View>(R.id.viewLogin).visibility = View.GONE
                getRootView().findViewById<LinearLayout>(R.id.viewEmptyList).visibility =
                    View.VISIBLE
                adapter.clearList()
            } else {
                getRootView().findViewById<LinearLayout>(R.id.viewEmptyList).visibility = View.GONE
                getRootView().findViewById<NestedScrollView>(R.id.nestedScrollView)
                    .visibility = View.GONE
                getRootView().findViewById<NestedScrollView>(R.id.nestedScrollView)
                    .visibility = View.VISIBLE
            }
        })
        // Only the first cart in the delivered list is used; its id is kept for coupon, update and
        // checkout calls, and its response feeds the money summary.
        cartViewModel.cartLiveData.observe(viewLifecycleOwner, {
            cartId = it[0].id!!
            cartResponse = it[0]
            adapter.clearList()
            adapter.updateList(it[0].cartItems)
            updateView()
        })

        // After a cart update succeeds, the cart is fetched again with the current address so
        // totals come from the server; the activity check skips this once the fragment is
        // detached.
        cartViewModel.updatedCartLiveData.observe(viewLifecycleOwner, {
            if (activity != null) {
                val request = CartRequest()
                request.addressId = addressId
                cartViewModel.getCart(request)
            }
        })

        // Totals are recalculated before the row is removed, because updateMoney still reads the
        // removed item's price from cartItemsList at that position.
        cartViewModel.cartRemovedLiveData.observe(viewLifecycleOwner, {
            updateMoney(it)
            adapter.removeItemAt(it)
        })

        // A valid coupon swaps the validate button for a check mark; closing the alert triggers a
        // fresh getCart so the discount shows.
        cartViewModel.couponLiveData.observe(viewLifecycleOwner, {
            getRootView().findViewById<MaterialButton>(R.id.btnValidate).visibility = View.GONE
            getRootView().findViewById<ImageView>(R.id.icCheckMark).visibility = View.VISIBLE
            showSuccessfulAlert(it?.message ?: "", false)
        })

        // The payment choice is read again when the response arrives: the first radio button shows
        // a success alert leading to history, any other choice opens PaymentWebView with the
        // returned payment URL.
        cartViewModel.checkoutLiveData.observe(viewLifecycleOwner, {
            if (activity != null) {
                if (getRootView().findViewById<RadioGroup>(R.id.radioGroupPayment)
                        .indexOfChild(
                            getRootView().findViewById(
                                getRootView().findViewById<RadioGroup>(R.id.radioGroupPayment).checkedRadioButtonId
                            )
                        ) == 0
                ) {
                    showSuccessfulAlert(getString(R.string.successful_payment_message), true)
                } else {
                    val intent = Intent(requireContext(), PaymentWebView::class.java)
                    intent.putExtra(CheckOutActivity.EXTRA_CHECKOUT_DATA, it?.paymentUrl)
                    (activity as CartActivity).startActivity(intent)
                }
            }
        })

        // The error value is a string resource id resolved here into the shown message.
        cartViewModel.errorRequestData.observe(viewLifecycleOwner, {
            Utils.showMessage(requireContext(), getString(it))
        })
    }

    /**
     * Shows a non-cancelable dialog with one OK button. With gotoHistory, OK opens HistoryActivity
     * with CLEAR_TASK and NEW_TASK so the cart task is cleared and history becomes the new root;
     * otherwise OK reloads the cart for the current address.
     */
    private fun showSuccessfulAlert(message: String, gotoHistory: Boolean) {
        val alertDialog = LayoutInflater.from(context).inflate(R.layout.fragment_base_alert, null, false)
        val tvMessage = alertDialog.findViewById<TextView>(R.id.tvMessage)
        val btnOk = alertDialog.findViewById<MaterialButton>(R.id.btnOk)
        tvMessage.text = message
        btnOk.visibility = View.VISIBLE
        val dialog = Dialog(requireContext())
        dialog.setCancelable(false)
        dialog.setContentView(alertDialog)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        btnOk.setOnClickListener {
            dialog.dismiss()
            if (gotoHistory) {
                val intent = Intent(activity, HistoryActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("isFromCart", true)
                startActivity(intent)
            } else {
                val request = CartRequest()
                request.addressId = addressId
                cartViewModel.getCart(request)
            }
        }
    }

    /**
     * Updates the summary locally after an item is removed, without waiting for the server. The
     * subtotal drops by the item's price and the grand total becomes subtotal plus delivery fee
     * minus discount, floored at zero. Example: Subtotal "20", Delivery fees "1.5", Discount "2",
     * price 5 gives subtotal 15.0 and total 15 + 1.5 - 2 = 14.5; with price 25 the total would be
     * -5.5, so 0.0 is stored. Missing detail keys or a null price throw.
     */
    private fun updateMoney(position: Int) {
        val map = cartResponse.details?.associate { Pair(it.key!!, it.value!!) }
        val symbols = DecimalFormatSymbols(Locale.ENGLISH)
        symbols.decimalSeparator = '.'
        symbols.groupingSeparator = '.'
        // The pattern keeps at most three decimals and drops trailing zeros, so 2.3456 formats as
        // "2.346" and 3.0 as "3"; every amount is rounded this way before the arithmetic.
        val formatter = DecimalFormat("#.###", symbols)
        val subTotal = map!!["Subtotal"]!!
        val discount = map["Discount"]!!
        val deliveryFee = map["Delivery fees"]!!
        val formattedStringSubtotal = formatter.format(subTotal.toDouble())
        val formattedNumberSubtotal = formattedStringSubtotal.toDouble()
        val formattedStringDiscount = formatter.format(discount.toDouble())
        val formattedNumberDiscount = formattedStringDiscount.toDouble()
        val formattedStringDeliveryFee = formatter.format(deliveryFee.toDouble())
        val formattedNumberDeliveryFee = formattedStringDeliveryFee.toDouble()
        val newSubtotal = formattedNumberSubtotal - cartItemsList[position].price!!
        val total = newSubtotal + formattedNumberDeliveryFee - formattedNumberDiscount
        val checkLessThanZero = max(total, 0.0)
        val formattedStringTotal = formatter.format(checkLessThanZero)
        val formattedNumberTotal = formattedStringTotal.toDouble()
        // Only the Subtotal and Grand total entries are rewritten, and updateView then redraws
        // from these values when an address is set.
        cartResponse.details?.forEach { cartOrderDetails ->
            when (cartOrderDetails.key) {
                "Subtotal" -> {
                    cartOrderDetails.value = newSubtotal.toString()
                }
                "Grand total" -> {
                    cartOrderDetails.value = formattedNumberTotal.toString()
                }
            }
        }
        updateView()
    }

    private fun setView() {
        // The adapter's callbacks route row removal to the view model, empty-state changes to
        // emptyListListener and the save action to saveCartClicked; editing starts off and
        // onViewInflated turns it on.
        adapter = CartAdapter(cartItemsList, { id, position ->
            removeItem(id, position)
        }, { isEmpty ->
            emptyListListener(isEmpty)
        }, false, {
            saveCartClicked()
        })
        getRootView().findViewById<RecyclerView>(R.id.rvCartItems)
            .setLayoutManager(LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false))
        getRootView().findViewById<RecyclerView>(R.id.rvCartItems).setNestedScrollingEnabled(false)
        getRootView().findViewById<RecyclerView>(R.id.rvCartItems).setHasFixedSize(true)
        getRootView().findViewById<RecyclerView>(R.id.rvCartItems)
            .setAdapter(adapter)

        // The delivery adapter must exist before setDeliveryFees runs, and the placeholders show
        // "0" amounts until a cart loads.
        setViewDeliveryFee()
        setSubtotal("0")
        setDeliveryFees(arrayListOf())
        setGrandTotal("0")
    }

    private fun setViewDeliveryFee() {
        deliveryAdapter = DeliveryFeesAdapter(deliveryItemsList)
        getRootView().findViewById<RecyclerView>(R.id.rvDeliveryFees)
            .setLayoutManager(LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false))
        getRootView().findViewById<RecyclerView>(R.id.rvDeliveryFees)
            .setNestedScrollingEnabled(false)
        getRootView().findViewById<RecyclerView>(R.id.rvDeliveryFees).setHasFixedSize(true)
        getRootView().findViewById<RecyclerView>(R.id.rvDeliveryFees)
            .setAdapter(deliveryAdapter)
    }

    /**
     * Doubles the text size of the number and the following space: for "14.5 KWD" the span covers
     * indexes 0 to 5, the position of the currency's first letter.
     */
    private fun setGrandTotal(value: String) {
        val currency = "$value ${this.currency}"
        val sp = SpannableString(currency)
        sp.setSpan(
            RelativeSizeSpan(2f),
            0, currency.indexOf(this.currency[0]),
            0
        ) // set size
        getRootView().findViewById<TextView>(R.id.tvTotal).text = sp
    }

    /**
     * Any previous fee rows are cleared first, so the list always holds exactly one row; a null
     * fee counts as 0.
     */
    private fun setDeliveryFees(deliveryFees: ArrayList<DeliveryFee>) {
        val symbols = DecimalFormatSymbols(Locale.ENGLISH)
        symbols.decimalSeparator = '.'
        symbols.groupingSeparator = '.'
        val formatter = DecimalFormat("#.###", symbols)
        deliveryAdapter.clearList()
        // The fees are summed with their decimals, so the single fee row shows for example "3" or
        // "1.25". All fees collapse into one row with an empty label.
        var sum = 0.0
        for (obj in deliveryFees) {
            sum += obj.fee?.toDouble() ?: 0.0
        }
        val fee = DeliveryFee("", formatter.format(sum))
        deliveryAdapter.updateList(listOf(fee))
    }

    private fun setSubtotal(value: String) {
        val currency = "$value ${this.currency}"
        val sp = SpannableString(currency)
        sp.setSpan(
            RelativeSizeSpan(2f),
            0, currency.indexOf(this.currency[0]),
            0
        ) // set size
        getRootView().findViewById<TextView>(R.id.tvSubtotal).text = sp
    }

    /**
     * Called by the adapter when its rows become empty or non-empty, switching between the cart
     * scroll view and the empty view.
     */
    private fun emptyListListener(isEmpty: Boolean) {
        if (isEmpty) {
            getRootView().findViewById<NestedScrollView>(R.id.nestedScrollView).visibility =
                View.GONE
            getRootView().findViewById<LinearLayout>(R.id.viewEmptyList).visibility = View.VISIBLE
        } else {
            getRootView().findViewById<LinearLayout>(R.id.viewEmptyList).visibility = View.GONE
            getRootView().findViewById<NestedScrollView>(R.id.nestedScrollView).visibility =
                View.VISIBLE
        }
    }

    private fun removeItem(id: Int, position: Int) {
        cartViewModel.removeItem(id, position)
    }

    /**
     * Without an address, only the select-address prompt is shown and its click opens
     * AddressActivity, leaving the totals as they are. With an address, each amount from the cart
     * details is rounded to three decimals and shown; for example Subtotal "12.50" shows "12.5
     * KWD".
     */
    private fun updateView() {
        if (addressId == -1) {
            getRootView().findViewById<TextView>(R.id.tvSelectAddress).visibility = View.VISIBLE
            getRootView().findViewById<TextView>(R.id.tvSelectAddress).setOnClickListener {
                val intent = Intent(activity, AddressActivity::class.java)
                (activity as CartActivity).startActivityForResult(intent, Constants.SELECT_ADDRESS_REQUEST_CODE)
            }
        } else {
            getRootView().findViewById<TextView>(R.id.tvSelectAddress).visibility = View.GONE

            val map = cartResponse.details?.associate { Pair(it.key!!, it.value!!) }
            val symbols = DecimalFormatSymbols(Locale.ENGLISH)
            symbols.decimalSeparator = '.'
            symbols.groupingSeparator = '.'
            val formatter = DecimalFormat("#.###", symbols)

            val subTotal = map!!["Subtotal"]!!
            val formattedStringSubtotal = formatter.format(subTotal.toDouble())
            setSubtotal(formattedStringSubtotal)

            // Only the first group of delivery fees is shown; a null list gives an empty list and
            // so a single "0" fee row.
            val deliveryFees = cartResponse.deliveryFees?.get(0) ?: arrayListOf()
            setDeliveryFees(deliveryFees)

            val discount = map["Discount"]!!
            val formattedStringDiscount = formatter.format(discount.toDouble())
            val currency = "$formattedStringDiscount ${this.currency}"
            val sp = SpannableString(currency)
            sp.setSpan(
                RelativeSizeSpan(2f),
                0, currency.indexOf(this.currency[0]),
                0
            ) // set size
            // The coupon row appears only for a non-zero discount, such as "1.5"; a "0" or "0.00"
            // discount hides it.
            if (map["Discount"]!!.toDouble() == 0.0) {
                getRootView().findViewById<LinearLayout>(R.id.linCoupon).visibility = View.GONE
            } else {
                getRootView().findViewById<TextView>(R.id.tvDiscount).text = sp
                getRootView().findViewById<LinearLayout>(R.id.linCoupon).visibility = View.VISIBLE
            }

            val grandTotal = map["Grand total"]!!
            val formattedStringGrandTotal = formatter.format(grandTotal.toDouble())
            setGrandTotal(formattedStringGrandTotal)
        }
    }

    /**
     * Ignores cancelled picks and empty results. The chosen URI is previewed in the matching image
     * view, resolved to a file path, and that file's Base64 text is kept for the checkout request;
     * a null URI or path throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                IMAGE_CIVIL_ID_FRONT_REQUEST_CODE -> {
                    val uri = data.data!!
                    val fileFullPath: String = ImageFilePath.getPath(requireContext(), uri)!!
                    getRootView().findViewById<ImageView>(R.id.imageViewFront).setImageURI(uri)
                    encodedImageFront = Utils.getBase64FromPath(fileFullPath)
                }
                IMAGE_CIVIL_ID_BACK_REQUEST_CODE -> {
                    val uri = data.data!!
                    val fileFullPath: String = ImageFilePath.getPath(requireContext(), uri)!!
                    getRootView().findViewById<ImageView>(R.id.imageViewBack).setImageURI(uri)
                    encodedImageBack = Utils.getBase64FromPath(fileFullPath)
                }
            }
        }
    }

    /**
     * Puts the current item list into the stored cart response and sends it with the cart id; a
     * success comes back through updatedCartLiveData, which reloads the cart.
     */
    override fun saveCartClicked() {
        cartResponse.cartItems = cartItemsList
        cartViewModel.updateCart(cartId, cartResponse)
    }

    /**
     * CartListener callback that reloads the cart and clears the checkout form through resetViews.
     */
    override fun refreshCart() {
        resetViews()
    }

    /**
     * CartListener callback for a chosen address: the id is stored for later requests and
     * checkout, the region is shown, and the cart is fetched again so totals are computed for that
     * address.
     */
    override fun setAddressId(addressId: Int, addressRegion: String) {
        this.addressId = addressId
        getRootView().findViewById<TextView>(R.id.tvAddress).text = addressRegion
        val request = CartRequest()
        request.addressId = this.addressId
        cartViewModel.getCart(request)
    }

    /**
     * Reloads the cart with the current address id and returns the form to its blank state:
     * placeholder ID images, empty text fields and "0" totals.
     */
    private fun resetViews() {
        val request = CartRequest()
        request.addressId = addressId
        cartViewModel.getCart(request)
        getRootView().findViewById<ImageView>(R.id.imageViewFront).setImageResource(R.drawable.ic_id)
        getRootView().findViewById<ImageView>(R.id.imageViewBack).setImageResource(R.drawable.ic_id)
        getRootView().findViewById<EditText>(R.id.etIdNumber).setText("")
        getRootView().findViewById<EditText>(R.id.etName).setText("")
        getRootView().findViewById<EditText>(R.id.etAlternativeNumber).setText("")
        getRootView().findViewById<TextView>(R.id.tvAddress).text = ""
        getRootView().findViewById<EditText>(R.id.etCode).setText("")
        setSubtotal("0")
        setDeliveryFees(arrayListOf())
        setGrandTotal("0")
    }

    /**
     * Picks one of three screens: with no user id, the login prompt; with items, the cart; with a
     * user but no items, the empty view.
     */
    private fun updateViewVisibility() {
        if (currentUserId.isEmpty()) {
            getRootView().findViewById<LinearLayout>(R.id.viewEmptyList).visibility = View.GONE
            getRootView().findViewById<NestedScrollView>(R.id.nestedScrollView).visibility =
                View.GONE
            getRootView().findViewById<View>(R.id.viewLogin).visibility = View.VISIBLE
        } else {
            getRootView().findViewById<View>(R.id.viewLogin).visibility = View.GONE
            if (cartItemsList.size > 0) {
                getRootView().findViewById<LinearLayout>(R.id.viewEmptyList).visibility =
                    View.GONE
                getRootView().findViewById<NestedScrollView>(R.id.nestedScrollView).visibility =
                    View.VISIBLE
            } else {
                getRootView().findViewById<NestedScrollView>(R.id.nestedScrollView).visibility =
                    View.GONE
                getRootView().findViewById<LinearLayout>(R.id.viewEmptyList).visibility =
                    View.VISIBLE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Records this fragment as the one shown in CartActivity and restores the gold back arrow.
        CartActivity.currentFragment = TAG
        updateToolbar()
        currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()
        if (currentUserId.isEmpty()) {
            updateViewVisibility()
        } else if (getRootView().findViewById<View>(R.id.viewLogin).visibility == View.VISIBLE) {
            updateViewVisibility()
            val request = CartRequest()
            request.addressId = addressId
            cartViewModel.getCart(request)
        }
    }

    private fun updateToolbar() {
        // Returns early once detached, because the toolbar belongs to the host CartActivity.
        if (activity == null)
            return
        val cartActivity = (activity as CartActivity)
        val backDrawable: Drawable? =
            ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, cartActivity.theme)
        // The back arrow is tinted with the gold color from the activity's theme before it is set
        // as the up indicator.
        backDrawable?.setTint(
            ResourcesCompat.getColor(
                resources,
                R.color.colorGoldDark,
                cartActivity.theme
            )
        )
        cartActivity.supportActionBar?.setHomeAsUpIndicator(backDrawable)
    }

}
