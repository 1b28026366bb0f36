package com.code.pirates.onegold.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets every entry of headers on each request. The map is read per request, so later changes to
 * it apply to the next call.
 */
class HeadersInterceptor(private val headers: Map<String, String>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        synchronized(headers) { headers.toMap() }.forEach { (name, value) -> builder.header(name, value) }
        return chain.proceed(builder.build())
    }
}
