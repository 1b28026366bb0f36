package com.code.pirates.onegold

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton

internal object SearchModule : (Kodein.Builder) -> Unit {

    override fun invoke(built: Kodein.Builder) {
      // default ref maker, synchronized creation
      built.Bind(TT(SearchUseCaseRepositoryTypeRef()), null, null).with(Singleton(built.scope, built.contextType, TT(SearchSingletonTypeRef()), null, true, SearchSingleton))
      // Only the data source is shared. The use cases and the factory are rebuilt on every
      // retrieval.
      built.Bind().from(Provider(built.contextType, TT(SearchUseCaseBindTypeRef()), SearchUseCaseProvider))
      built.Bind().from(Provider(built.contextType, TT(ProductFilterUseCaseBindTypeRef()), ProductFilterProvider))
      built.Bind().from(Provider(built.contextType, TT(SearchViewModelFactoryBindTypeRef()), SearchViewModelFactoryProvider))
  }
}
