/*
 * Type key HistoryViewModelFactoryProvider uses to resolve a CancelOrderUseCase.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.history.usecase.CancelOrderUseCase
import org.kodein.di.TypeReference

class CancelOrderUseCaseTypeRef : TypeReference<CancelOrderUseCase>()
