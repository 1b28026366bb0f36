/*
 * Type key HistoryViewModelFactoryProvider uses to resolve a GetHistoryUseCase.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.history.usecase.GetHistoryUseCase
import org.kodein.di.TypeReference

class GetHistoryUseCaseTypeRef : TypeReference<GetHistoryUseCase>()
