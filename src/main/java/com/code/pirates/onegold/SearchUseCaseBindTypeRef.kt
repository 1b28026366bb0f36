/*
 * Type token for SearchUseCase, naming the type SearchModule binds.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.search.usecase.SearchUseCase
import org.kodein.di.TypeReference

class SearchUseCaseBindTypeRef : TypeReference<SearchUseCase>()
