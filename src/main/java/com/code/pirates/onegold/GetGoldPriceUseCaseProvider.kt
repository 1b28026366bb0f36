/*
 * Builds a GetGoldPriceUseCase by resolving the untagged HomeRepository from Kodein and passing it
 * with the R.id.GetGoldPriceUseCase id.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.home.usecase.GetGoldPriceUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

object GetGoldPriceUseCaseProvider : (NoArgBindingKodein<*>) -> GetGoldPriceUseCase {
    override fun invoke(provider: NoArgBindingKodein<*>): GetGoldPriceUseCase {
        return with(provider) {
            val repo = dkodein.Instance(TT(GetGoldPriceUseCaseRepositoryTypeRef()), null)
            GetGoldPriceUseCase(R.id.GetGoldPriceUseCase, repo)
        }
    }
}
