/*
 * Type token SplashDataSourceBinding uses to fetch the untagged Retrofit binding.
 */
package com.code.pirates.onegold

import org.kodein.di.TypeReference
import retrofit2.Retrofit

class RetrofitRef : TypeReference<Retrofit>()
