/*
 * CartRepository key, equal to every other CartRepository reference here.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.data.CartRepository

import org.kodein.di.TypeReference

internal class UpdateRepositoryRef : TypeReference<CartRepository>()
