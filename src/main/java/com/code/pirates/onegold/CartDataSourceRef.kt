/*
 * Kodein type key for CartDataSource, readable at runtime through its superclass.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.data.remote.CartDataSource

import org.kodein.di.TypeReference

internal class CartDataSourceRef : TypeReference<CartDataSource>()
