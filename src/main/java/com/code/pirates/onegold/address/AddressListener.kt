/*
 * Callback that receives the id and region string of an address once one is selected.
 */
package com.code.pirates.onegold.address

interface AddressListener {
    fun addressSelected(addressId: Int, addressRegion: String)
}
