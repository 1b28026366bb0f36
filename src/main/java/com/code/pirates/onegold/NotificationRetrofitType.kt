package com.code.pirates.onegold

import org.kodein.di.TypeReference
import retrofit2.Retrofit

/**
 * Kodein type reference for [Retrofit]
 */
class NotificationRetrofitType : TypeReference<Retrofit>()
