/*
 * Type key HistoryModule uses to register CancelOrderUseCaseProvider as a Provider.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.history.usecase.CancelOrderUseCase
import org.kodein.di.TypeReference

class CancelOrderUseCaseProviderTypeRef : TypeReference<CancelOrderUseCase>()
