/*
 * Captures HomeRepository as a runtime type key for Kodein lookups.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.home.data.HomeRepository
import org.kodein.di.TypeReference

class AdsHomeUseCaseRepositoryTypeRef : TypeReference<HomeRepository>()
