package com.code.pirates.onegold

import org.kodein.di.TypeReference
import retrofit2.Retrofit

/**
 * Type key for the Retrofit instance that HomeDataSourceFactory resolves at creation time.
 */
class RetrofitTypeRef : TypeReference<Retrofit>()
