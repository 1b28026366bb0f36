/*
 * Type token for SearchRepository, the bound type of SearchModule's singleton.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.search.data.SearchRepository
import org.kodein.di.TypeReference

class SearchUseCaseRepositoryTypeRef : TypeReference<SearchRepository>()
