/*
 * Builds a ShopHomeUseCase by resolving the untagged HomeRepository from Kodein and passing it
 * with the R.id.ShopHomeUseCase id.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.home.usecase.ShopHomeUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

object ShopHomeUseCaseProvider : (NoArgBindingKodein<*>) -> ShopHomeUseCase {
    override fun invoke(provider: NoArgBindingKodein<*>): ShopHomeUseCase {
        return with(provider) {
            val repo = dkodein.Instance(TT(ShopHomeUseCaseRepositoryTypeRef()), null)
            ShopHomeUseCase(R.id.ShopHomeUseCase, repo)
        }
    }

}
