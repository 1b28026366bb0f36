/*
 * Produces a HomeCategoryProductsUseCase from a resource id and the ShopRepository resolved
 * through Kodein's binding context.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.usecase.HomeCategoryProductsUseCase
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

object HomeCategoryProductsUseCaseProvider : (NoArgBindingKodein<Any>) -> HomeCategoryProductsUseCase {
    override fun invoke(noArgBindingKodein: NoArgBindingKodein<Any>): HomeCategoryProductsUseCase {
        // The id passed here is R.id.HomeCategoryProducts, without the UseCase suffix that the
        // other providers use. Keep it in step with the id that the use case is checked against.
        return HomeCategoryProductsUseCase(
            R.id.HomeCategoryProducts, noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<ShopRepository>() {}), null
            )
        )
    }
}
