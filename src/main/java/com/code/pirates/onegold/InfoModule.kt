/*
 * Registers the Info package's repository, use cases and view model factory as Kodein provider
 * bindings, so every retrieval builds a fresh instance through the matching provider object.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.info.data.InfoRepository
import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Provider
import org.kodein.di.generic

/**
 * Kodein main module for Info package
 */
internal object InfoModule : Function1<Kodein.Builder, Unit> {
    override fun invoke(kodein: Kodein.Builder): Unit = kodein.run { 
        // InfoRepository is bound explicitly, while the lines below take the bound type from each
        // provider's created type.
        Bind(generic<InfoRepository>(), null, null) .with(Provider(contextType, TT(InfoDataSourceType()), InfoDataSourceProvider))
        Bind(null, null) .from(Provider(contextType, TT(GetInfoUseCaseType()), GetInfoUseCaseProvider))
        Bind(null, null) .from(Provider(contextType, TT(ContactUsUseCaseType()), ContactUsUseCaseProvider))
        Bind(null, null) .from(Provider(contextType, TT(GetPrivacyPolicyUseCaseType()), GetPrivacyPolicyUseCaseProvider))
        Bind(null, null) .from(Provider(contextType, TT(InfoViewModelFactoryType()), InfoViewModelFactoryProvider))
}}
