/*
 * Turns a Kodein binding context into a GetCategoryItemsUseCase by pairing the
 * R.id.GetCategoryItemsUseCase id with the bound ShopRepository.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.usecase.GetCategoryItemsUseCase
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Because the object implements the function type itself, it can be passed wherever such a creator
 * function is expected.
 */
object GetCategoryItemsUseCaseProvider : (NoArgBindingKodein<Any>) -> GetCategoryItemsUseCase {
    override fun invoke(noArgBindingKodein: NoArgBindingKodein<Any>): GetCategoryItemsUseCase {
        // Each invocation constructs a new use case instance.
        return GetCategoryItemsUseCase(
            R.id.GetCategoryItemsUseCase, noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<ShopRepository>() {}), null
            )
        )
    }
}
