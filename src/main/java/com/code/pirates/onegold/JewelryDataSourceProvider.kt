/*
 * Kodein factory that creates a JewelryDataSource from the container's Retrofit instance.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.goldsjewelery.data.remote.JewelryDataSource
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Instance factory for [JewelryDataSource]
 */
internal object JewelryDataSourceProvider : Function1<NoArgBindingKodein<out Any>, JewelryDataSource> {
    /**
     * Retrofit is resolved untagged by its type, and the lookup fails if no such binding exists.
     */
    override fun invoke(ctx: NoArgBindingKodein<out Any>): JewelryDataSource = JewelryDataSource(ctx.dkodein.Instance(TT(JewelryRetrofitType()), null) )}
