/*
 * Type token for ProductFilterUseCase, naming the type SearchModule binds.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.search.usecase.ProductFilterUseCase
import org.kodein.di.TypeReference

class ProductFilterUseCaseBindTypeRef : TypeReference<ProductFilterUseCase>()
