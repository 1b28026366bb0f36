/*
 * Request body for shop registration. Each property maps to the JSON key in its SerializedName, so
 * renaming a Kotlin property leaves the wire format unchanged.
 */
package com.code.pirates.onegold.shopregistration.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable var that defaults to null, so an instance can be created empty and
 * filled in one field at a time. No field is validated here.
 */
data class RegisterShopRequest(
    @SerializedName("name")
    var name : String? = null,
    @SerializedName("owner_name")
    var ownerName : String? = null,
    @SerializedName("civil_id")
    var civilId : String? = null,
    @SerializedName("email")
    var email : String? = null,
    @SerializedName("mobile")
    var mobile : String? = null,
    @SerializedName("phone")
    var phone : String? = null,
    @SerializedName("province")
    var province : String? = null,
    @SerializedName("area")
    var area : String? = null,
    @SerializedName("block")
    var block : String? = null,
    @SerializedName("street")
    var street: String? = null,
    @SerializedName("building_number")
    var buildingNumber: String? = null,
    @SerializedName("shop_number")
    var shopNumber: String? = null,
    @SerializedName("shop_license_image")
    var shopLicenseImage: String? = null,
    @SerializedName("documents")
    var documents: String? = null,
    @SerializedName("details")
    var details: String? = null
)
