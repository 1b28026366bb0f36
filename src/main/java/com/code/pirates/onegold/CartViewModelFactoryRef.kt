/*
 * Kodein type key for CartViewModelFactory, kept at runtime by subclassing.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.viewmodel.CartViewModelFactory

import org.kodein.di.TypeReference

internal class CartViewModelFactoryRef : TypeReference<CartViewModelFactory>()
