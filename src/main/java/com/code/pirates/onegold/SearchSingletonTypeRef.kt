/*
 * Type token for SearchDataSource, the singleton's created type in SearchModule.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.search.data.remote.SearchDataSource
import org.kodein.di.TypeReference

class SearchSingletonTypeRef : TypeReference<SearchDataSource>()
