/*
 * Builds a new ProductFilterUseCase on each retrieval, because SearchModule binds it as a
 * Provider, from the container's SearchRepository and the R.id.ProductFilterSearchUseCase id.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.search.data.SearchRepository
import com.code.pirates.onegold.search.usecase.ProductFilterUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object ProductFilterProvider : (NoArgBindingKodein<*>) -> ProductFilterUseCase {

    override fun invoke(noArgBindingKodein: NoArgBindingKodein<*>): ProductFilterUseCase {
        // Untagged lookup; in SearchModule this type is bound to the SearchDataSource singleton
        // shared with SearchUseCase.
        val searchRepository: SearchRepository = noArgBindingKodein.dkodein.Instance<SearchRepository>(TT(ProductFilterRepositoryTypeRef()), null)
        return ProductFilterUseCase(R.id.ProductFilterSearchUseCase, searchRepository)
      }
}
