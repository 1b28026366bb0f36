/*
 * Type token for SearchRepository; it matches the same binding as SearchUseCaseRepositoryTypeRef.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.search.data.SearchRepository
import org.kodein.di.TypeReference

class ProductFilterRepositoryTypeRef : TypeReference<SearchRepository>()
