/*
 * Registers the home screen's dependencies in a Kodein builder: a singleton HomeRepository, the
 * home use-case creators and a provider for HomeViewModelFactory. The factory provider resolves
 * the use cases from these bindings only when it runs, so they must all be bound in the same
 * container.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.home.data.HomeRepository
import com.code.pirates.onegold.home.usecase.AdsHomeUseCase
import com.code.pirates.onegold.home.usecase.CheckForUpdateUseCase
import com.code.pirates.onegold.home.usecase.GetGoldPriceUseCase
import com.code.pirates.onegold.home.usecase.HomeCategoriesUseCase
import com.code.pirates.onegold.home.usecase.ProductFilterUseCase
import com.code.pirates.onegold.home.usecase.ShopHomeUseCase
import com.code.pirates.onegold.home.viewmodel.HomeViewModelFactory
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

internal object OneGoldAppHomeModule : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {
        builder.apply {
            // singleton runs HomeDataSourceFactory once per container and reuses that repository
            // afterwards.
            bind<HomeRepository>() with singleton(creator = HomeDataSourceFactory)
            // provider binds the creator's return type and calls the creator again on every
            // retrieval, so each lookup gives a fresh use case.
            bind() from provider(AdsHomeUseCaseProvider)
            bind() from provider(ShopHomeUseCaseProvider)
            bind() from provider(GetGoldPriceUseCaseProvider)
            bind() from provider(HomeCategoriesUseCaseProvider)
            bind() from provider(ProductFilterUseCaseProvider)
            // Unlike the other use cases here, one CheckForUpdateUseCase is created once and
            // shared by every HomeViewModelFactory.
            bind() from singleton(creator = CheckForUpdateUseCaseProvider)
            // Each retrieval builds a new factory, and the argument order must match the
            // HomeViewModelFactory constructor.
            bind() from provider {
                HomeViewModelFactory(
                        instance<AdsHomeUseCase>(), instance<ShopHomeUseCase>(), instance<GetGoldPriceUseCase>(), instance<HomeCategoriesUseCase>(),
                        instance<CheckForUpdateUseCase>(), instance<ProductFilterUseCase>()
                )
            }
        }
    }

}
