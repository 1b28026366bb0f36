/*
 * Captures the HistoryRepository type for Kodein lookups that need an explicit type reference.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.history.data.HistoryRepository

import org.kodein.di.TypeReference

class HistoryRepositoryRef : TypeReference<HistoryRepository>()
