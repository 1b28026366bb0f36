/*
 * Builds a CancelOrderUseCase from a Kodein-resolved HistoryRepository and the R.id.CancelOrder
 * id; HistoryModule binds it as a Provider, so every lookup creates a new instance.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.history.usecase.CancelOrderUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

object CancelOrderUseCaseProvider : (NoArgBindingKodein<*>) -> CancelOrderUseCase {
    override fun invoke(provider: NoArgBindingKodein<*>): CancelOrderUseCase {
        return with(provider) {
            val repo = dkodein.Instance(TT(CancelOrderUseCaseRepositoryTypeRef()), null)
            CancelOrderUseCase(R.id.CancelOrder, repo)
        }
    }

}
