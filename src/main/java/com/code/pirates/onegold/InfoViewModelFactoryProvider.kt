/*
 * Kodein factory that assembles an InfoViewModelFactory from four use cases fetched from the
 * container when it is built.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.contactus.usecase.ContactUsUseCase
import com.code.pirates.onegold.info.usecase.GetInfoUseCase
import com.code.pirates.onegold.info.viewmodel.InfoViewModelFactory
import com.code.pirates.onegold.privacypolicy.usecase.GetPrivacyPolicyUseCase
import com.code.pirates.onegold.registration.usecase.TermsUseCase
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Instance factory for [InfoViewModelFactory]
 */
internal object InfoViewModelFactoryProvider : Function1<NoArgBindingKodein<out Any>, InfoViewModelFactory> {
    /**
     * Each dependency is looked up untagged through an anonymous TypeReference, and TermsUseCase
     * must be bound in the same container because InfoModule binds only the other three, otherwise
     * this lookup fails.
     */
    override fun invoke(ctx: NoArgBindingKodein<out Any>): InfoViewModelFactory = InfoViewModelFactory(ctx.dkodein.Instance(TT(object : TypeReference<GetInfoUseCase>() {}), null) , ctx.dkodein.Instance(TT(object : TypeReference<ContactUsUseCase>() {}), null) , ctx.dkodein.Instance(TT(object : TypeReference<GetPrivacyPolicyUseCase>() {}), null) , ctx.dkodein.Instance(TT(object : TypeReference<TermsUseCase>() {}), null) )}
