/*
 * Supplies GetFilterKeysUseCase instances, each built from the R.id.GetFilterKeysUseCase id and
 * the ShopRepository found through Kodein.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.usecase.GetFilterKeysUseCase
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

object GetFilterKeysUseCaseProvider : (NoArgBindingKodein<Any>) -> GetFilterKeysUseCase {
    /**
     * The lookup goes through dkodein, so it returns the instance directly, and a missing
     * ShopRepository binding makes this call throw.
     */
    override fun invoke(noArgBindingKodein: NoArgBindingKodein<Any>): GetFilterKeysUseCase {
        return GetFilterKeysUseCase(
            R.id.GetFilterKeysUseCase, noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<ShopRepository>() {}), null
            )
        )
    }
}
