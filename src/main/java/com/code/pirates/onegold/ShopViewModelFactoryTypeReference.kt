/*
 * Subclassing TypeReference keeps the ShopViewModelFactory type available for Kodein lookups.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.viewmodel.ShopViewModelFactory
import org.kodein.di.TypeReference

class ShopViewModelFactoryTypeReference: TypeReference<ShopViewModelFactory>()
