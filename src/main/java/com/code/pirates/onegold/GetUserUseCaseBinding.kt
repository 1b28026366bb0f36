/*
 * Builds GetUserUseCase for Kodein from the container's ProfileRepository, passing
 * R.id.GetUserUseCase as the first argument.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.profile.data.ProfileRepository
import com.code.pirates.onegold.profile.usecase.GetUserUseCase

internal class GetUserUseCaseBinding: (org.kodein.di.bindings.NoArgBindingKodein<*>) -> com.code.pirates.onegold.profile.usecase.GetUserUseCase {
    /**
     * The anonymous TypeReference keeps ProfileRepository's type at runtime for lookup, and null
     * selects the untagged binding.
     */
    override fun invoke(kodein: org.kodein.di.bindings.NoArgBindingKodein<*>): com.code.pirates.onegold.profile.usecase.GetUserUseCase = GetUserUseCase(
            R.id.GetUserUseCase,
            kodein.dkodein.Instance(
                org.kodein.di.TT(
                    object: org.kodein.di.TypeReference<ProfileRepository>() {}
                ),
                null
            ),
        )
}
