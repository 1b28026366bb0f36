/*
 * Builds a new SearchUseCase on each retrieval from R.id.SearchUseCase and the SearchRepository
 * binding, which SearchModule backs with the shared SearchDataSource singleton.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.search.data.SearchRepository
import com.code.pirates.onegold.search.usecase.SearchUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object SearchUseCaseProvider : (NoArgBindingKodein<*>) -> SearchUseCase {

    override fun invoke(noArgBindingKodein: NoArgBindingKodein<*>): SearchUseCase {
        val searchRepository: SearchRepository = noArgBindingKodein.dkodein.Instance<SearchRepository>(TT(SearchUseCaseRepositoryTypeRef()), null)
        return SearchUseCase(R.id.SearchUseCase, searchRepository)
      }
}
