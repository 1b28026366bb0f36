/*
 * Captures the AddProductFavoriteUseCase type as a TypeReference subclass for Kodein lookups.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.usecase.AddProductFavoriteUseCase
import org.kodein.di.TypeReference

class AddProductFavoriteUseCaseTypeReference: TypeReference<AddProductFavoriteUseCase>()
