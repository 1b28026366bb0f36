/*
 * Holds the AddShopFavoriteUseCase type as a TypeReference subclass for Kodein lookups.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.usecase.AddShopFavoriteUseCase
import org.kodein.di.TypeReference

class AddShopFavoriteUseCaseTypeReference: TypeReference<AddShopFavoriteUseCase>()
