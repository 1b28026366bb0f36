/*
 * Builds a SearchViewModelFactory from a SearchUseCase and a ProductFilterUseCase resolved from
 * the container. Because both are Provider bindings in SearchModule, each factory gets its own
 * fresh use cases, though both wrap the same repository singleton. Kodein throws at resolution if
 * either binding is absent.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.search.usecase.ProductFilterUseCase
import com.code.pirates.onegold.search.usecase.SearchUseCase
import com.code.pirates.onegold.search.viewmodel.SearchViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object SearchViewModelFactoryProvider : (NoArgBindingKodein<*>) -> SearchViewModelFactory {

    override fun invoke(noArgBindingKodein: NoArgBindingKodein<*>): SearchViewModelFactory {
        val searchUseCase: SearchUseCase = noArgBindingKodein.dkodein.Instance<SearchUseCase>(TT(SearchUseCaseTypeRef()), null)
        val productFilterUseCase: ProductFilterUseCase = noArgBindingKodein.dkodein.Instance<ProductFilterUseCase>(TT(ProductFilterUseCaseTypeRef()), null)
        return SearchViewModelFactory(searchUseCase, productFilterUseCase)
      }
}
