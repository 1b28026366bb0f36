package com.code.pirates.onegold.specialoffers.ui

import com.code.pirates.onegold.cart.viewmodel.CartViewModelFactory
import org.kodein.di.TypeReference

// Type token used to resolve CartViewModelFactory through Kodein
class CartViewModelFactoryTypeReference : TypeReference<CartViewModelFactory>()
