package com.code.pirates.onegold

import org.kodein.di.TypeReference

import retrofit2.Retrofit

/**
 * The subclass keeps Retrofit in its generic superclass, so TT() can read it despite erasure.
 */
internal class RetrofitTypeRef : TypeReference<Retrofit>()
