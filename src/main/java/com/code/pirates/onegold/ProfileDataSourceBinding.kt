/*
 * Builds ProfileDataSource for Kodein, passing it the Retrofit instance fetched from the container
 * by generic type.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.profile.data.remote.ProfileDataSource

/**
 * Needs a Retrofit binding elsewhere in the container. The class holds no state, so one instance
 * can serve repeated calls.
 */
internal class ProfileDataSourceBinding: (org.kodein.di.bindings.NoArgSimpleBindingKodein<*>) -> com.code.pirates.onegold.profile.data.remote.ProfileDataSource {
    /**
     * The null tag selects the untagged Retrofit binding.
     */
    override fun invoke(kodein: org.kodein.di.bindings.NoArgSimpleBindingKodein<*>): com.code.pirates.onegold.profile.data.remote.ProfileDataSource = ProfileDataSource(
            kodein.dkodein.Instance(
                org.kodein.di.TT(
                    object: org.kodein.di.TypeReference<retrofit2.Retrofit>() {}
                ),
                null
            ),
        )
}
