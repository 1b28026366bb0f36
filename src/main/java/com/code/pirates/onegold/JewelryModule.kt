/*
 * Registers the jewelry repository, use cases and view model factory as Kodein providers, so each
 * retrieval builds new objects down the chain.
 */
package com.code.pirates.onegold

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Provider

/**
 * Kodein main module for Jewelry package
 */
internal object JewelryModule : Function1<Kodein.Builder, Unit> {
    override fun invoke(kodein: Kodein.Builder): Unit = kodein.run { 
        // JewelryRepository lookups are answered with a new JewelryDataSource built by
        // JewelryDataSourceProvider.
        Bind(TT(CategoriesJewelryRepositoryType()), null, null) .with(Provider(contextType, TT(JewelryDataSourceType()), JewelryDataSourceProvider))
        // Untagged binds are keyed by each provider's created type.
        Bind(null, null) .from(Provider(contextType, TT(CategoriesUseCaseType()), CategoriesUseCaseProvider))
        Bind(null, null) .from(Provider(contextType, TT(CategoriesAdsUseCaseType()), CategoriesAdsUseCaseProvider))
        Bind(null, null) .from(Provider(contextType, TT(GetCategoryProductsUseCaseType()), GetCategoryProductsUseCaseProvider))
        Bind(null, null) .from(Provider(contextType, TT(JewelryViewModelFactoryType()), JewelryViewModelFactoryProvider))
}}
