/*
 * Captures RemoveShopFavoriteUseCase as a TypeReference subclass for Kodein type lookups.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.usecase.RemoveShopFavoriteUseCase
import org.kodein.di.TypeReference

class RemoveShopFavoriteUseCaseTypeReference: TypeReference<RemoveShopFavoriteUseCase>()
