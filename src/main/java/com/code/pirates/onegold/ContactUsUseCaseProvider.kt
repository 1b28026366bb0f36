/*
 * Supplies a Kodein no-argument creator that builds a ContactUsUseCase from the container's
 * InfoRepository binding.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.contactus.usecase.ContactUsUseCase
import com.code.pirates.onegold.info.data.InfoRepository
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object ContactUsUseCaseProvider : (NoArgBindingKodein<*>) -> ContactUsUseCase {
    override fun invoke(binding: NoArgBindingKodein<*>): ContactUsUseCase {
        // InfoRepository is looked up each time this runs, so it must be bound in the same
        // container.
        return ContactUsUseCase(R.id.ContactUsUseCase, binding.instance<InfoRepository>())
    }

}
