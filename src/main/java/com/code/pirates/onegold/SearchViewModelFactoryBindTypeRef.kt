/*
 * Type token for SearchViewModelFactory, naming the type SearchModule binds.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.search.viewmodel.SearchViewModelFactory
import org.kodein.di.TypeReference

class SearchViewModelFactoryBindTypeRef : TypeReference<SearchViewModelFactory>()
