/*
 * Subclassing TypeReference keeps RemoveProductFavoriteUseCase's full type available for Kodein
 * binding lookups.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.usecase.RemoveProductFavoriteUseCase
import org.kodein.di.TypeReference

class RemoveProductFavoriteUseCaseTypeReference: TypeReference<RemoveProductFavoriteUseCase>()
