/*
 * Creates GetProductBySizeUseCase objects from the R.id.GetProductBySizeUseCase id and a
 * ShopRepository pulled from the binding context.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.usecase.GetProductBySizeUseCase
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

object GetProductBySizeUseCaseProvider : (NoArgBindingKodein<Any>) -> GetProductBySizeUseCase {
    /**
     * The anonymous TypeReference subclass keeps the generic type available at runtime, and TT
     * turns it into the token that the lookup is keyed on.
     */
    override fun invoke(noArgBindingKodein: NoArgBindingKodein<Any>): GetProductBySizeUseCase {
        return GetProductBySizeUseCase(
            R.id.GetProductBySizeUseCase, noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<ShopRepository>() {}), null
            )
        )
    }
}
