/*
 * Kodein factory that builds a JewelryViewModelFactory from the categories and categories-ads use
 * cases.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.goldsjewelery.viewmodel.JewelryViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Instance factory for [JewelryViewModelFactory]
 */
internal object JewelryViewModelFactoryProvider : Function1<NoArgBindingKodein<out Any>, JewelryViewModelFactory> {
    /**
     * Because both are providers, one factory yields two use cases, each holding its own
     * JewelryDataSource instance.
     */
    override fun invoke(ctx: NoArgBindingKodein<out Any>): JewelryViewModelFactory = JewelryViewModelFactory(ctx.dkodein.Instance(TT(JewelryViewModelFactoryCategoriesUseCaseType()), null) , ctx.dkodein.Instance(TT(JewelryViewModelFactoryCategoriesAdsUseCaseType()), null) )}
