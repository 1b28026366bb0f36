/*
 * Builds a GetHistoryUseCase with the R.id.GetHistoryUseCase id; HistoryModule binds it as a
 * Provider, so each lookup builds a new use case.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.history.usecase.GetHistoryUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

object GetHistoryUseCaseProvider : (NoArgBindingKodein<*>) -> GetHistoryUseCase {
    override fun invoke(provider: NoArgBindingKodein<*>): GetHistoryUseCase {
        // The repository is resolved through dkodein.
        return with(provider) {
            // HistoryModule binds HistoryRepositoryRef as a Singleton, so every use case built
            // here shares one repository.
            val repo = dkodein.Instance(TT(HistoryRepositoryRef()), null)
            GetHistoryUseCase(R.id.GetHistoryUseCase, repo)
        }
    }
}
