/*
 * Binds, in a Kodein module named "ShopRegistration", the shop registration data source, its
 * register-shop use case and a view-model factory whose dependency is looked up by type through
 * instance().
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shopregistration.data.ShopRegistrationRepository
import com.code.pirates.onegold.shopregistration.data.remote.ShopRegistrationDataSource
import com.code.pirates.onegold.shopregistration.usecase.RegisterShopUseCase
import com.code.pirates.onegold.shopregistration.viewmodel.ShopRegistrationViewModelFactory

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

internal val registerShopModule = Kodein.Module(name = "ShopRegistration") {
    // One shared ShopRegistrationDataSource serves every request for the repository type.
    bind<ShopRegistrationRepository>() with singleton {
        ShopRegistrationDataSource(instance())
    }
    // provider builds a new use case on every retrieval, unlike the singleton repository above.
    bind<RegisterShopUseCase>() with provider {
        RegisterShopUseCase(R.id.RegisterShopUseCase,
            instance())
    }
    bind<ShopRegistrationViewModelFactory>() with provider {
        ShopRegistrationViewModelFactory(instance())
    }
}
