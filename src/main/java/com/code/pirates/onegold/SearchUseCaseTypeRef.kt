/*
 * Type token for SearchUseCase, used to resolve it in SearchViewModelFactoryProvider.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.search.usecase.SearchUseCase
import org.kodein.di.TypeReference

class SearchUseCaseTypeRef : TypeReference<SearchUseCase>()
