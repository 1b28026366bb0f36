/*
 * Registers the favorites feature in a Kodein module, with a remote data source as the repository,
 * three use cases and the view model factory. Each object gets its dependencies from the container
 * through instance(), resolved by constructor parameter type.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.favorites.data.FavoritesRepository
import com.code.pirates.onegold.favorites.data.remote.FavoritesDataSource
import com.code.pirates.onegold.favorites.usecase.GetFavoritesUseCase
import com.code.pirates.onegold.favorites.usecase.GetProductsFavoriteUseCase
import com.code.pirates.onegold.favorites.usecase.GetShopsFavoriteUseCase
import com.code.pirates.onegold.favorites.viewmodel.FavoritesViewModelFactory

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

val favoritesModule = Kodein.Module(name = "FavoritesModule") {
    bind<FavoritesRepository>() with singleton { FavoritesDataSource(instance()) }
    // This use case is a singleton, so every retrieval shares one instance, while the two below
    // are rebuilt on each retrieval. Each use case also gets its own R.id value.
    bind<GetFavoritesUseCase>() with singleton { GetFavoritesUseCase(R.id.GetFavoritesUseCase, instance()) }
    bind<GetProductsFavoriteUseCase>() with provider { GetProductsFavoriteUseCase(R.id.GetProductsFavoriteUseCase, instance()) }
    bind<GetShopsFavoriteUseCase>() with provider { GetShopsFavoriteUseCase(R.id.GetShopsFavoriteUseCase, instance()) }
    bind<FavoritesViewModelFactory>() with provider { FavoritesViewModelFactory(instance(), instance()) }
}
