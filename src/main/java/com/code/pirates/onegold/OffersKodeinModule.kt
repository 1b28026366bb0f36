/*
 * Registers the special-offers chain on a Kodein builder: a shared OffersDataSource built from
 * Retrofit serves as OffersRepository for GetOffersUseCase, which OffersViewModelFactory pairs
 * with category and filter-key use cases.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.goldsjewelery.usecase.CategoriesUseCase
import com.code.pirates.onegold.shop.usecase.GetFilterKeysUseCase
import com.code.pirates.onegold.specialoffers.data.OffersRepository
import com.code.pirates.onegold.specialoffers.data.remote.OffersDataSource
import com.code.pirates.onegold.specialoffers.usecase.GetOffersUseCase
import com.code.pirates.onegold.specialoffers.viewmodel.OffersViewModelFactory
import org.kodein.di.Kodein
import org.kodein.di.generic
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

/**
 * The singleton keeps one data source per container, while the providers build a new use case and
 * factory on each lookup. Retrofit, CategoriesUseCase and GetFilterKeysUseCase must be bound
 * elsewhere.
 */
internal class OffersKodeinModule: (Kodein.Builder) -> Unit { override fun invoke(builder: Kodein.Builder) { with(builder) { Bind(generic<OffersRepository>()) with singleton { OffersDataSource(instance<Retrofit>(),) }; Bind() from provider { GetOffersUseCase(R.id.GetOffersUseCase, instance<OffersRepository>(),) }; Bind() from provider { OffersViewModelFactory(
                instance<GetOffersUseCase>(),
                instance<CategoriesUseCase>(),
                instance<GetFilterKeysUseCase>()
            ) } } } }
