/*
 * Kodein factory that builds a CategoriesAdsUseCase whenever JewelryModule's provider binding is
 * resolved.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.goldsjewelery.usecase.CategoriesAdsUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Instance factory for [CategoriesAdsUseCase]
 */
internal object CategoriesAdsUseCaseProvider : Function1<NoArgBindingKodein<out Any>, CategoriesAdsUseCase> {
    /**
     * The repository lookup is untagged and keyed by JewelryRepository, which JewelryModule binds
     * to a new JewelryDataSource.
     */
    override fun invoke(ctx: NoArgBindingKodein<out Any>): CategoriesAdsUseCase = CategoriesAdsUseCase(R.id.CategoriesAdsUseCase, ctx.dkodein.Instance(TT(CategoriesAdsJewelryRepositoryType()), null) )}
