/*
 * Builds a HistoryDataSource from a dependency resolved in the Kodein container, for use as a
 * no-argument binding body.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.history.data.remote.HistoryDataSource

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

val HistoryDataSourceBinding: (NoArgSimpleBindingKodein<Any>.() -> HistoryDataSource) = {
    HistoryDataSource(this.instance())
}
