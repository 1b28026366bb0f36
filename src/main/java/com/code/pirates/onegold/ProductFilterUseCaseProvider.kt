/*
 * Builds a ProductFilterUseCase by resolving the untagged HomeRepository through Kodein and
 * passing it with the R.id.ProductFilterUseCase id.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.home.usecase.ProductFilterUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

object ProductFilterUseCaseProvider : (NoArgBindingKodein<*>) -> ProductFilterUseCase {
    override fun invoke(provider: NoArgBindingKodein<*>): ProductFilterUseCase {
        return with(provider) {
            val repo = dkodein.Instance(TT(ProductFilterUseCaseRepositoryTypeRef()), null)
            ProductFilterUseCase(R.id.ProductFilterUseCase, repo)
        }
    }

}
