/*
 * Builds a CheckForUpdateUseCase from a Kodein-resolved HomeRepository and the R.id.CheckForUpdate
 * id; unlike most providers here, it takes a NoArgSimpleBindingKodein receiver.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.home.usecase.CheckForUpdateUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object CheckForUpdateUseCaseProvider : (NoArgSimpleBindingKodein<*>) -> CheckForUpdateUseCase {
    override fun invoke(provider: NoArgSimpleBindingKodein<*>): CheckForUpdateUseCase {
        return with(provider) {
            val repo = dkodein.Instance(TT(CheckForUpdateUseCaseRepositoryTypeRef()), null)
            CheckForUpdateUseCase(R.id.CheckForUpdate, repo)
        }
    }
}
