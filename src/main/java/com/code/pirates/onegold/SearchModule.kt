/*
 * Registers the search bindings. The data source is a Singleton served under the SearchRepository
 * type. The two use cases and the view model factory are Providers rebuilt on every retrieval, so
 * both use cases wrap one data source per scope.
 */
package com.code.pirates.onegold

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton

internal object SearchModule : (Kodein.Builder) -> Unit {

    override fun invoke(builder: Kodein.Builder) {
      // default ref maker, synchronized creation
      builder.Bind(TT(SearchUseCaseRepositoryTypeRef()), null, null).with(Singleton(builder.scope, builder.contextType, TT(SearchSingletonTypeRef()), null, true, SearchSingleton))
      // The created types of these three bindings also serve as their bound types.
      builder.Bind().from(Provider(builder.contextType, TT(SearchUseCaseBindTypeRef()), SearchUseCaseProvider))
      builder.Bind().from(Provider(builder.contextType, TT(ProductFilterUseCaseBindTypeRef()), ProductFilterProvider))
      builder.Bind().from(Provider(builder.contextType, TT(SearchViewModelFactoryBindTypeRef()), SearchViewModelFactoryProvider))
  }
}
