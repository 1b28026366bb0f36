/*
 * Builds an AdsHomeUseCase for a Kodein binding by resolving a HomeRepository and passing it with
 * the R.id.AdsHomeUseCase id.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.home.usecase.AdsHomeUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

object AdsHomeUseCaseProvider : (NoArgBindingKodein<*>) -> AdsHomeUseCase {
    override fun invoke(provider: NoArgBindingKodein<*>): AdsHomeUseCase {
        return with(provider) {
            // A null tag selects the untagged binding for HomeRepository.
            val repo = dkodein.Instance(TT(AdsHomeUseCaseRepositoryTypeRef()), null)
            AdsHomeUseCase(R.id.AdsHomeUseCase, repo)

        }
    }

}
