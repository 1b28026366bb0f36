/*
 * Kodein no-argument creator that builds a GetInfoUseCase, resolving its InfoRepository from the
 * container at call time.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.info.data.InfoRepository
import com.code.pirates.onegold.info.usecase.GetInfoUseCase
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object GetInfoUseCaseProvider : (NoArgBindingKodein<*>) -> GetInfoUseCase {
    override fun invoke(binding: NoArgBindingKodein<*>): GetInfoUseCase {
        // The first argument is the resource id R.id.GetInfoUseCase, passed unchanged alongside
        // the repository.
        return GetInfoUseCase(R.id.GetInfoUseCase, binding.instance<InfoRepository>())
    }

}
