/*
 * Builds a ClearCartUseCase from the R.id.ClearCartUseCase resource id and a ShopRepository that
 * Kodein resolves, packaged as a function of a no-argument binding context.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.usecase.ClearCartUseCase
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * The object holds no state, so this one instance can back any number of bindings.
 */
object ClearCartUseCaseProvider : (NoArgBindingKodein<Any>) -> ClearCartUseCase {
    /**
     * The repository is resolved again on every call rather than cached here.
     */
    override fun invoke(noArgBindingKodein: NoArgBindingKodein<Any>): ClearCartUseCase {
        // A null tag selects the untagged ShopRepository binding.
        return ClearCartUseCase(
            R.id.ClearCartUseCase, noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<ShopRepository>() {}), null
            )
        )
    }
}
