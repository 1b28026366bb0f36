/*
 * Builds a HeadersInterceptor around a map whose Accept-Language entry is replaced with each value
 * SharedPrefManager.headerSubject emits.
 */
@file:JvmName("RetrofitProviderKt")

package com.code.pirates.onegold.network

import com.code.pirates.onegold.util.SharedPrefManager

private fun provideHeaderInterceptor(): HeadersInterceptor {
    val headers = HashMap<String, String>()
    SharedPrefManager.headerSubject.subscribe {
        headers.remove("Accept-Language")
        headers["Accept-Language"] = it
    }

    return HeadersInterceptor(headers)
}
