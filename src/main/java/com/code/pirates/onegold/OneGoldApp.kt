/*
 * Sets up the app process. onCreate initializes Firebase and SharedPrefManager with the
 * application context. kodein exposes one dependency container that combines the feature modules,
 * including the address bindings declared here. KodeinAware classes get their dependencies from
 * this container.
 */
package com.code.pirates.onegold

import android.app.Application
import com.code.pirates.onegold.address.data.AddressRepository
import com.code.pirates.onegold.address.data.remote.AddressDataSource
import com.code.pirates.onegold.address.usecase.AddAddressUseCase
import com.code.pirates.onegold.address.usecase.GetAddressesUseCase
import com.code.pirates.onegold.address.usecase.GetRegionsUseCase
import com.code.pirates.onegold.address.usecase.RemoveAddressUseCase
import com.code.pirates.onegold.address.viewmodel.AddressViewModelFactory
import com.code.pirates.onegold.util.SharedPrefManager
import com.google.firebase.FirebaseApp
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.androidXModule
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

class OneGoldApp : Application(), KodeinAware {


    /**
     * Every binding here is a provider, so each lookup builds a new object. Each use case receives
     * its R.id value plus whatever instance() resolves for its second parameter. The view model
     * factory's four arguments are all resolved by type.
     */
    private val addressModule = Kodein.Module("address") {

        // Any request for AddressRepository is served by AddressDataSource, so use cases typed
        // against the repository get this data source.
        bind<AddressRepository>() with provider {
            AddressDataSource(instance())
        }

        bind<AddAddressUseCase>() with provider {
            AddAddressUseCase(R.id.AddAddressUseCase, instance())
        }

        bind<GetAddressesUseCase>() with provider {
            GetAddressesUseCase(R.id.GetAddressesUseCase, instance())
        }

        bind<RemoveAddressUseCase>() with provider {
            RemoveAddressUseCase(R.id.RemoveAddressUseCase, instance())
        }

        bind<GetRegionsUseCase>() with provider {
            GetRegionsUseCase(R.id.GetRegionsUseCase, instance())
        }

        bind<AddressViewModelFactory>() with provider {
            AddressViewModelFactory(instance(), instance(), instance(), instance())
        }
    }


    /**
     * Android calls this before any activity or service of the app is created, so Firebase and
     * SharedPrefManager are ready for code that runs later.
     */
    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        SharedPrefManager.initialize(applicationContext)
    }

    /**
     * Kodein.lazy builds the container the first time kodein is read, not in onCreate. Bindings
     * are resolved only when instance() runs, so import order does not matter across modules. A
     * binding may depend on one declared in a later import, as every data source depends on
     * RetrofitModule.
     */
    override val kodein by Kodein.lazy {

        import(androidXModule(this@OneGoldApp))
        RetrofitModule(this)
        SplashModule(this)
        OneGoldAppHomeModule(this)
        import(cartModule)
        ShopModule(this)
        OffersKodeinModule()(this)
        JewelryModule(this)
        import(favoritesModule)
        RegistrationModule(this)
        import(profileModule)
        import(registerShopModule)
        SearchModule(this)
        HistoryModule(this)
        InfoModule(this)
        NotificationKodeinModule()(this)
        import(addressModule)
    }

}
