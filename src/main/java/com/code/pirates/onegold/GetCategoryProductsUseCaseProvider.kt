/*
 * Kodein factory that creates a GetCategoryProductsUseCase on each resolution of its JewelryModule
 * provider binding.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.goldsjewelery.usecase.GetCategoryProductsUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Instance factory for [GetCategoryProductsUseCase]
 */
internal object GetCategoryProductsUseCaseProvider : Function1<NoArgBindingKodein<out Any>, GetCategoryProductsUseCase> {
    /**
     * Resolution fails unless the container holds an untagged JewelryRepository binding, and
     * JewelryModule supplies one backed by JewelryDataSource.
     */
    override fun invoke(ctx: NoArgBindingKodein<out Any>): GetCategoryProductsUseCase = GetCategoryProductsUseCase(R.id.GetCategoryProductsUseCase, ctx.dkodein.Instance(TT(GetCategoryProductsJewelryRepositoryType()), null) )}
