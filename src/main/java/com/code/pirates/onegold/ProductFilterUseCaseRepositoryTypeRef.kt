/*
 * Type key for the HomeRepository that ProductFilterUseCaseProvider resolves.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.home.data.HomeRepository
import org.kodein.di.TypeReference

class ProductFilterUseCaseRepositoryTypeRef : TypeReference<HomeRepository>()
