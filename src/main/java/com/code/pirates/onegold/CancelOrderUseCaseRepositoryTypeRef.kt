/*
 * Type key for the HistoryRepository that CancelOrderUseCaseProvider resolves.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.history.data.HistoryRepository
import org.kodein.di.TypeReference

class CancelOrderUseCaseRepositoryTypeRef : TypeReference<HistoryRepository>()
