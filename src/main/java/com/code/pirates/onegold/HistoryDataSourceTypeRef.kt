/*
 * Type key for HistoryDataSource, the singleton HistoryModule binds for the history repository.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.history.data.remote.HistoryDataSource
import org.kodein.di.TypeReference

class HistoryDataSourceTypeRef : TypeReference<HistoryDataSource>()
