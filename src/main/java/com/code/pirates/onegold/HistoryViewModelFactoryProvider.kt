/*
 * Builds a HistoryViewModelFactory from two use cases that HistoryModule binds as Providers, so
 * each factory gets fresh instances.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.history.viewmodel.HistoryViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

object HistoryViewModelFactoryProvider : (NoArgBindingKodein<*>) -> HistoryViewModelFactory {
    override fun invoke(provider: NoArgBindingKodein<*>): HistoryViewModelFactory {
        return with(provider) {
            // The arguments follow constructor order: the history use case first, then the
            // cancel-order use case.
            HistoryViewModelFactory(
                dkodein.Instance(TT(GetHistoryUseCaseTypeRef()), null),
                dkodein.Instance(TT(CancelOrderUseCaseTypeRef()), null)
            )
        }
    }

}
