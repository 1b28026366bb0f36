package com.code.pirates.onegold

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton

object HistoryModule : (Kodein.Builder) -> Unit {
    // Binds the history data source as a singleton and the use cases and view model factory as providers.
    override fun invoke(builder: Kodein.Builder) {
        with(builder) {
            // Singleton: one HistoryDataSource is built on first request and then shared by every
            // consumer of this binding.
            Bind(TT(HistoryRepositoryRef()), null, null) with Singleton(scope, contextType, TT(HistoryDataSourceTypeRef()), null, true, HistoryDataSourceBinding)
            // Providers build a new instance on each request. No tag is given, so lookups match by
            // type alone.
            Bind(null, null) from Provider(contextType, TT(GetHistoryUseCaseProviderTypeRef()), GetHistoryUseCaseProvider)
            Bind(null, null) from Provider(contextType, TT(CancelOrderUseCaseProviderTypeRef()), CancelOrderUseCaseProvider)
            Bind(null, null) from Provider(contextType, TT(HistoryViewModelFactoryTypeRef()), HistoryViewModelFactoryProvider)
        }
    }

}
