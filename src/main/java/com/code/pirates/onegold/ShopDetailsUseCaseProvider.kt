/*
 * Wires a ShopDetailsUseCase with the R.id.ShopDetailsUseCase id and the ShopRepository bound in
 * Kodein.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.usecase.ShopDetailsUseCase
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

object ShopDetailsUseCaseProvider : (NoArgBindingKodein<Any>) -> ShopDetailsUseCase {
    /**
     * Unlike the factory provider, which needs fifteen collaborators, this provider needs only the
     * repository.
     */
    override fun invoke(noArgBindingKodein: NoArgBindingKodein<Any>): ShopDetailsUseCase {
        return ShopDetailsUseCase(
            R.id.ShopDetailsUseCase, noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<ShopRepository>() {}), null
            )
        )
    }
}
