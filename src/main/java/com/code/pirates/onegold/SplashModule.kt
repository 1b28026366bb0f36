/*
 * Registers the splash screen's objects in a Kodein builder: a SplashDataSource serving as
 * SplashRepository, SplashUseCase and CheckForUpdateUseCase singletons built on that repository,
 * and a SplashViewModelFactory provider.
 */
package com.code.pirates.onegold

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton

internal object SplashModule : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {
        builder.Bind(TT(SplashRepositoryRefForUseCase()), null, null) with Singleton(
            builder.scope, builder.contextType, TT(SplashDataSourceRef()), null, true, SplashDataSourceBinding
        )

        builder.Bind() from Singleton(
            builder.scope, builder.contextType, TT(SplashUseCaseSingletonRef()), null, true, SplashUseCaseBinding
        )

        builder.Bind() from Singleton(
            builder.scope, builder.contextType, TT(CheckForUpdateUseCaseSingletonRef()), null, true,
            CheckForUpdateUseCaseBinding
        )

        // Provider builds a new factory on each retrieval, but every factory receives the same
        // singleton use cases.
        builder.Bind() from Provider(
            builder.contextType, TT(SplashViewModelFactoryRef()), SplashViewModelFactoryBinding
        )
    }
}
