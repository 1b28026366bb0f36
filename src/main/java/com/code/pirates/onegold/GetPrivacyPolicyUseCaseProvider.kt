/*
 * Kodein no-argument creator for a GetPrivacyPolicyUseCase, which needs the same InfoRepository
 * dependency as the contact and info use-case creators.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.info.data.InfoRepository
import com.code.pirates.onegold.privacypolicy.usecase.GetPrivacyPolicyUseCase
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object GetPrivacyPolicyUseCaseProvider : (NoArgBindingKodein<*>) -> GetPrivacyPolicyUseCase {
    override fun invoke(binding: NoArgBindingKodein<*>): GetPrivacyPolicyUseCase {
        // Resolving InfoRepository fails if the container has no binding for it, so that binding
        // must be registered before this runs.
        return GetPrivacyPolicyUseCase(R.id.GetPrivacyPolicyUseCase, binding.instance<InfoRepository>())
    }

}
