package com.code.pirates.onegold

import org.kodein.di.TypeReference

import retrofit2.Retrofit

/**
 * The subclass keeps Retrofit in its generic superclass, so TT() can read it despite erasure.
 * Type key for the Retrofit instance that HomeDataSourceFactory resolves at creation time.
 */
class RetrofitTypeRef : TypeReference<Retrofit>()
