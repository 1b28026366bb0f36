/*
 * Builds a HomeCategoriesUseCase by resolving the untagged HomeRepository through Kodein and
 * passing it with the R.id.GetHomeCategories id.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.home.usecase.HomeCategoriesUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

object HomeCategoriesUseCaseProvider : (NoArgBindingKodein<*>) -> HomeCategoriesUseCase {
    override fun invoke(provider: NoArgBindingKodein<*>): HomeCategoriesUseCase {
        return with(provider) {
            val repo = dkodein.Instance(TT(HomeCategoriesUseCaseRepositoryTypeRef()), null)
            HomeCategoriesUseCase(R.id.GetHomeCategories, repo)
        }
    }

}
