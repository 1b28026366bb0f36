/*
 * Type key for the HomeRepository that GetGoldPriceUseCaseProvider resolves.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.home.data.HomeRepository
import org.kodein.di.TypeReference

class GetGoldPriceUseCaseRepositoryTypeRef : TypeReference<HomeRepository>()
