/*
 * Holds the address screen's state and sends its actions to four injected use cases. Each public
 * action calls startLoading, fills in any input the use case needs, then passes it to
 * executeUseCase. Results come back through onSuccess, which matches the response type, stops
 * loading and publishes on the matching SingleLiveEvent. Validation errors for new addresses are
 * sent separately on errorRequest as string resource ids. The position of a pending removal is
 * kept from the call until its response arrives.
 */
package com.code.pirates.onegold.address.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.code.pirates.onegold.R
import com.code.pirates.onegold.address.model.AddAddress
import com.code.pirates.onegold.address.model.AddAddressResponse
import com.code.pirates.onegold.address.model.AllAddressResponse
import com.code.pirates.onegold.address.model.RegionsResponse
import com.code.pirates.onegold.address.model.RemoveAddressResponse
import com.code.pirates.onegold.address.usecase.AddAddressUseCase
import com.code.pirates.onegold.address.usecase.GetAddressesUseCase
import com.code.pirates.onegold.address.usecase.GetRegionsUseCase
import com.code.pirates.onegold.address.usecase.RemoveAddressUseCase
import com.code.pirates.onegold.baselayer.BaseViewModel
import com.code.pirates.onegold.baselayer.SingleLiveEvent
import com.code.pirates.onegold.baselayer.UseCase

class AddressViewModel(addAddressUseCase: AddAddressUseCase ,getAddressesUseCase:GetAddressesUseCase,removeAddressUseCase:RemoveAddressUseCase,getRegionsUseCase:GetRegionsUseCase
) : BaseViewModel() {

    @UseCase(R.id.AddAddressUseCase)
    private val addAddressUseCase = addAddressUseCase

    @UseCase(R.id.GetAddressesUseCase)
    private val getAddressesUseCase = getAddressesUseCase

    @UseCase(R.id.RemoveAddressUseCase)
    private val removeAddressUseCase = removeAddressUseCase

    @UseCase(R.id.GetRegionsUseCase)
    private val getRegionsUseCase = getRegionsUseCase

    val addressLiveData = SingleLiveEvent<AllAddressResponse>()
    val addAddressLiveData = SingleLiveEvent<AddAddressResponse>()
    val addressRemovedLiveData = SingleLiveEvent<Int>()
    val regionsLiveData = SingleLiveEvent<RegionsResponse>()
    /**
     * Exposed only as read-only LiveData through getErrorRequestData, and it carries a string
     * resource id rather than text.
     */
    private val errorRequest = MutableLiveData<Int>()
    /**
     * Stays -1 until the first removeItem call. It holds only the latest position, which onSuccess
     * emits when a RemoveAddressResponse arrives.
     */
    private var removedItemPosition = -1

    init {
        start()
    }
    fun getErrorRequestData(): LiveData<Int> {
        return errorRequest
    }

    fun getAddresses() {
        startLoading()
        executeUseCase(getAddressesUseCase)
    }
    /**
     * The id goes to the use case, while position is stored here and sent back on
     * addressRemovedLiveData once the removal succeeds.
     */
    fun removeItem(id: Int,position:Int){
        removedItemPosition = position
        startLoading()
        removeAddressUseCase.addressId = id
        executeUseCase(removeAddressUseCase)
    }
    fun addAddress(request: AddAddress){
        // An invalid request posts an error and returns before startLoading, so there is no
        // loading state left to clear.
        if (isValidRequest(request)){
            startLoading()
            addAddressUseCase.addRequest = request
            executeUseCase(addAddressUseCase)
        }
    }
    fun getRegions(){
        startLoading()
        executeUseCase(getRegionsUseCase)
    }
    /**
     * Checks the fields in order and stops at the first failure, so only one error is posted. For
     * example, region 3 with district "" posts district_is_required, and street is never checked.
     */
    private fun isValidRequest(request: AddAddress): Boolean {
        if (request.region == -1) {
            errorRequest.value = R.string.region_is_required
            return false
        }
        if (request.district.isNullOrEmpty()) {
            errorRequest.value = R.string.district_is_required
            return false
        }
        if (request.street.isNullOrEmpty()) {
            errorRequest.value = R.string.street_is_required
            return false
        }
        if (request.building.isNullOrEmpty()) {
            errorRequest.value = R.string.building_is_required
            return false
        }
        return true
    }
    /**
     * Response types other than these four fall through with no effect, and stopLoading is not
     * called for them.
     */
    override fun <M> onSuccess(response: M) {
        when(response){
            is RegionsResponse->{
                stopLoading()
                regionsLiveData.value = response
            }
            is AddAddressResponse->{
                stopLoading()
                addAddressLiveData.value = response

            }
            is RemoveAddressResponse->{
                stopLoading()
                addressRemovedLiveData.value =  removedItemPosition
            }
            is AllAddressResponse->{
                stopLoading()
                addressLiveData.value =  response
            }
        }
    }
}
