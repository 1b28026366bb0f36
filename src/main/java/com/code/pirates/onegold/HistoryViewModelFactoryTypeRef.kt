/*
 * Type key HistoryModule uses to register HistoryViewModelFactoryProvider as a Provider.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.history.viewmodel.HistoryViewModelFactory
import org.kodein.di.TypeReference

class HistoryViewModelFactoryTypeRef : TypeReference<HistoryViewModelFactory>()
