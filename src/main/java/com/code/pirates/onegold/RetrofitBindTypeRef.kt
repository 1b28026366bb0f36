/*
 * Type token for Retrofit, used as the bound type in RetrofitModule.
 */
package com.code.pirates.onegold

import org.kodein.di.TypeReference
import retrofit2.Retrofit

class RetrofitBindTypeRef : TypeReference<Retrofit>()
