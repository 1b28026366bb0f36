/*
 * Type key HistoryModule uses to register GetHistoryUseCaseProvider as a Provider.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.history.usecase.GetHistoryUseCase
import org.kodein.di.TypeReference

class GetHistoryUseCaseProviderTypeRef : TypeReference<GetHistoryUseCase>()
