/*
 * Lets a logged-in user view, add, remove and pick saved addresses. When a stored user id is
 * present, onCreate asks the view model for addresses and regions. onViewInflated then builds the
 * list adapter, subscribes to the view model's LiveData and wires the add button. Results come
 * back only through those observers: address lists refresh the shared list and the adapter, add
 * results reload the list, removals drop an adapter row, and regions fill the spinner. A picked
 * address is passed to the host AddressActivity through the listener captured in onAttach.
 */
package com.code.pirates.onegold.address.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.code.pirates.onegold.R
import com.code.pirates.onegold.address.AddressListener
import com.code.pirates.onegold.address.model.AddAddress
import com.code.pirates.onegold.address.model.Address
import com.code.pirates.onegold.address.model.Region
import com.code.pirates.onegold.address.viewmodel.AddressViewModel
import com.code.pirates.onegold.address.viewmodel.AddressViewModelFactory
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.util.SharedPrefManager
import com.code.pirates.onegold.util.Utils
import kotlinx.android.synthetic.main.fragment_address.*
import kotlinx.android.synthetic.main.fragment_address.view.*
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

/**
 * The view model is resolved through the nearest Kodein container and handed to BaseFragment
 * through getViewModel.
 */
class AddressFragment : BaseFragment<AddressViewModel>(), KodeinAware {
    override val kodein: Kodein by closestKodein()

    // region Constants
    companion object {

        // Attaches an empty argument bundle, so onCreate has no arguments to read.
        @JvmStatic
        fun newInstance(): AddressFragment {
            val fragment = AddressFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }

        val TAG: String = AddressFragment::class.java.simpleName
    }
    // endregion

    // region variables
    private val addressViewModelFactory by instance<AddressViewModelFactory>()
    /**
     * The view model is created lazily on first use, which is the request made in onCreate. It is
     * scoped to this fragment and built with the injected factory.
     */
    private val addressViewModel by lazy {
        ViewModelProvider(this, addressViewModelFactory).get(AddressViewModel::class.java)
    }
    lateinit var adapter: AddressAdapter
    /**
     * The same list instance is passed to AddressAdapter, and the row click callbacks in setView
     * look up entries by adapter position in it.
     */
    private val addressesList = mutableListOf<Address>()
    /**
     * After regions load, index 0 holds the placeholder region with id -1, and the loaded regions
     * follow in order.
     */
    private val regionsList = mutableListOf<Region>()
    private var currentUserId = ""
    private lateinit var addressListener: AddressListener
    // endregion

    // region override functions
    override fun getViewModel(): AddressViewModel {
        return addressViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_address
    }

    override fun getShimmerLayout(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
        // The preference is read with an empty default, so a missing id skips both requests and
        // the screen stays empty.
        currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()
        if (currentUserId != "") {
            addressViewModel.getAddresses()
            addressViewModel.getRegions()
        }
    }

    override fun onViewInflated() {
        // setView must run first because the observers call the lateinit adapter it creates.
        setView()
        observeViewModel()
        setListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is captured only when the host is AddressActivity, and the row selection
        // callback in setView relies on it.
        if (context is AddressActivity) {
            addressListener = context
        }
    }

    // endregion

    // region helper functions
    private fun setListeners() {

        rootView.btnAddAddress.setOnClickListener {

            val addAddress = AddAddress()

            // Spinner positions match regionsList indices because the spinner adapter is built
            // from regionsList in the same order. Position 0 is the placeholder, so it sends
            // region id -1, as does a spinner with no regions loaded.
            val regionId = regionsList.getOrNull(rootView.spinnerRegions.selectedItemPosition)?.id ?: -1

            val district = rootView.etDistrict.text.toString().trim()
            val street = rootView.etStreet.text.toString().trim()
            // Optional fields are sent as a single space when left empty
            val avenue = rootView.etAvenue.text.toString().trim().let {
                if (it.isEmpty())
                    " "
                else
                    it
            }
            val building = rootView.etBuilding.text.toString().trim()
            val floor = rootView.etFloor.text.toString().trim().let {
                if (it.isEmpty())
                    " "
                else
                    it
            }
            val apartment = rootView.etApartment.text.toString().trim()


            addAddress.apply {
                this.region = regionId
                this.district = district
                this.street = street
                this.avenue = avenue
                this.building = building
                this.floor = floor
                this.apartment = apartment
            }

            // The result arrives through addAddressLiveData, whose observer shows the message and
            // reloads the list.
            addressViewModel.addAddress(addAddress)
        }
    }

    private fun observeViewModel() {
        addressViewModel.apply {
            // The list and the adapter are both replaced rather than merged, and a null addresses
            // field counts as empty. For example, two cached rows followed by a response with
            // three addresses leaves exactly three.
            addressLiveData.observe(viewLifecycleOwner, Observer {
                addressesList.clear()
                addressesList.addAll(it.addresses ?: mutableListOf())
                adapter.clearList()
                adapter.updateList(it.addresses ?: mutableListOf())

            })

            addAddressLiveData.observe(viewLifecycleOwner, Observer {
                Utils.showMessage(requireContext(), it.message)
                // The list is fetched again from the server instead of inserting the new address
                // locally.
                addressViewModel.getAddresses()
            })

            addressRemovedLiveData.observe(viewLifecycleOwner, Observer {
                // The emitted value is used as the adapter position to remove.
                adapter.removeItemAt(it)
            })

            regionsLiveData.observe(viewLifecycleOwner, Observer {
                regionsList.clear()
                // Placeholder entry shown as the spinner's first item
                regionsList.add(Region(-1, getString(R.string.et_region)))
                regionsList.addAll(it.regions ?: mutableListOf())

                // A new spinner adapter is built on each regions emission. The names are mapped
                // from regionsList in the same order, so spinner positions keep matching list
                // indices.
                val adapter = ArrayAdapter(
                    activity as AddressActivity, android.R.layout.simple_spinner_item,
                    regionsList.map { it.name }
                )
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                spinnerRegions.adapter = adapter
                // The listener runs on every layout pass and sets the currently selected spinner
                // view's text to black. The cast relies on simple_spinner_item inflating a
                // TextView.
                rootView.spinnerRegions.viewTreeObserver.addOnGlobalLayoutListener(
                    object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            (rootView.spinnerRegions.selectedView as TextView).setTextColor(
                                Color.parseColor(
                                    "#000000"
                                )
                            )
                        }
                    })
            })


            // The error value is treated as a string resource id.
            getErrorRequestData().observe(viewLifecycleOwner, Observer {
                Utils.showMessage(requireContext(), getString(it))
            })
        }
    }


    private fun setView() {
        // The first callback sends the row's id and region name to the host. The second asks for
        // removal by id and passes along the row position.
        adapter = AddressAdapter(addressesList, { position ->
            addressListener.addressSelected(
                addressesList[position].id!!,
                addressesList[position].region_name!!
            )
        }, { position ->
            removeItem(addressesList[position].id!!, position)
        })
        rootView.rvAddress.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        rootView.rvAddress.isNestedScrollingEnabled = false
        // setHasFixedSize tells the RecyclerView that content changes do not alter its own size.
        rootView.rvAddress.setHasFixedSize(true)
        rootView.rvAddress.adapter = adapter
    }

    /**
     * Both the id and the position go to the view model, and the position is what comes back
     * through addressRemovedLiveData.
     */
    private fun removeItem(addressId: Int, position: Int) {
        addressViewModel.removeItem(addressId, position)
    }

    private fun resetViews() {
        // Reloads the list and clears every form field, and it resets the spinner to position 0,
        // the placeholder.
        addressViewModel.getAddresses()
        rootView.etName.setText("")
        rootView.spinnerRegions.setSelection(0)
        rootView.etDistrict.setText("")
        rootView.etStreet.setText("")
        rootView.etAvenue.setText("")
        rootView.etFloor.setText("")
        rootView.etBuilding.setText("")
        rootView.etApartment.setText("")
    }
    // endregion
}
