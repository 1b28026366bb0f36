/*
 * Type token for Retrofit; it resolves the same binding as RetrofitBindTypeRef.
 */
package com.code.pirates.onegold

import org.kodein.di.TypeReference
import retrofit2.Retrofit

class ShopRetrofitTypeRef : TypeReference<Retrofit>()
