/*
 * Type token for ProductFilterUseCase, used to resolve it in SearchViewModelFactoryProvider.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.search.usecase.ProductFilterUseCase
import org.kodein.di.TypeReference

class ProductFilterUseCaseTypeRef : TypeReference<ProductFilterUseCase>()
