/*
 * Kodein factory that builds a CategoriesUseCase each time JewelryModule's provider binding for it
 * is resolved.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.goldsjewelery.usecase.CategoriesUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Instance factory for [CategoriesUseCase]
 */
internal object CategoriesUseCaseProvider : Function1<NoArgBindingKodein<out Any>, CategoriesUseCase> {
    /**
     * The R.id value goes first, and the repository comes from the untagged JewelryRepository
     * binding.
     */
    override fun invoke(ctx: NoArgBindingKodein<out Any>): CategoriesUseCase = CategoriesUseCase(R.id.CategoriesUseCase, ctx.dkodein.Instance(TT(CategoriesJewelryRepositoryType()), null) )}
