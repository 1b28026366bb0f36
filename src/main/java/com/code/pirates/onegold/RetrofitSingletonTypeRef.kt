/*
 * Type token for Retrofit, used as the singleton's created type.
 */
package com.code.pirates.onegold

import org.kodein.di.TypeReference
import retrofit2.Retrofit

class RetrofitSingletonTypeRef : TypeReference<Retrofit>()
