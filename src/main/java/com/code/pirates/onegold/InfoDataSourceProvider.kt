/*
 * Kodein no-argument creator that wraps the container's Retrofit instance in an InfoDataSource.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.info.data.remote.InfoDataSource
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance
import retrofit2.Retrofit

internal object InfoDataSourceProvider : (NoArgBindingKodein<*>) -> InfoDataSource {
    override fun invoke(binding: NoArgBindingKodein<*>): InfoDataSource {
        // Retrofit is resolved each time this runs, so whether the instance is shared depends on
        // how Retrofit itself is bound.
        return InfoDataSource(binding.instance<Retrofit>())
    }

}
