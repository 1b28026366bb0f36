package com.code.pirates.onegold

import android.app.Application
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
import org.kodein.di.generic.singleton

/**
 * Application subclass that owns the app-wide Kodein container. Each feature keeps its bindings in
 * its own module, and all of them are imported into kodein below.
 */
class OneGoldApp : Application(), KodeinAware {


    /**
     * Only CLIENT is bound here. Every remote data source below resolves its single constructor
     * argument against this binding, or against androidXModule.
     */
    private val retrofitModule = Kodein.Module("Retrofit") {

        // The bound type is inferred from CLIENT. As a singleton, one instance is shared by every
        // data source and use case that asks for that type.
        bind() from singleton { CLIENT }

    }

    /**
     * Each provider binding in these modules creates a new object on every resolution.
     * Repositories and use cases are therefore not shared between view model factories.
     */
    private val splashModule = Kodein.Module("splash") {

        bind<CategoryDataSource>() with provider { CategoryDataSource(instance()) }

        bind<CategoryRepository>() with provider {
            CategoryRepository(instance())
        }

        bind<CategoryUseCase>() with provider {
            CategoryUseCase(
                instance(),
                instance()
            )
        }

    }

    private val homeModule = Kodein.Module("home") {

        bind<BannerDataSource>() with provider { BannerDataSource(instance()) }

        bind<RecentlyViewedItemsDataSource>() with provider {
            RecentlyViewedItemsDataSource(
                instance()
            )
        }

        bind<ShopDataSource>() with provider { ShopDataSource(instance()) }

        bind<BannerRepository>() with provider { BannerRepository(instance()) }

        bind<RecentlyViewedItemsRepository>() with provider {
            RecentlyViewedItemsRepository(
                instance()
            )
        }

        bind<ShopRepository>() with provider { ShopRepository(instance()) }

        bind<BannerUseCase>() with provider { BannerUseCase(instance(), instance()) }

        bind<RecentlyViewedItemsUseCase>() with provider {
            RecentlyViewedItemsUseCase(
                instance(),
                instance()
            )
        }

        bind<ShopUseCase>() with provider { ShopUseCase(instance(), instance()) }

        // Each instance() is resolved by the type of the matching constructor parameter. Two
        // parameters of the same type would receive objects from the same binding.
        bind<HomeViewModelFactory>() with provider {
            HomeViewModelFactory(
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance()
            )
        }

    }

    private val jewelryModule = Kodein.Module("jewelry") {

        bind<JewelryRemoteDataSource>() with provider {
            JewelryRemoteDataSource(
                instance()
            )
        }

        bind<JewelryLocalDataSource>() with provider {
            JewelryLocalDataSource(
                instance()
            )
        }

        // JewelryRepository's three arguments may come from this module or from other imported
        // modules. Resolution is by type across the whole container.
        bind<JewelryRepository>() with provider {
            JewelryRepository(
                instance(),
                instance(),
                instance()
            )
        }

        bind<JewelryUseCase>() with provider {
            JewelryUseCase(
                instance(),
                instance(),
                instance()
            )
        }

        bind<ItemDetailUseCase>() with provider {
            ItemDetailUseCase(
                instance()
            )
        }

        bind<JewelryViewModelFactory>() with provider {
            JewelryViewModelFactory(
                instance(),
                instance(),
                instance(),
                instance()
            )
        }
    }

    private val favoritesModule = Kodein.Module("favorites") {

        bind<FavoritesDataSource>() with provider { FavoritesDataSource(instance()) }

        // FavoritesRepository's second argument is resolved by type from any imported module, not
        // only from favoritesModule.
        bind<FavoritesRepository>() with provider {
            FavoritesRepository(
                instance(),
                instance()
            )
        }

        bind<GetFavoriteItemsUseCase>() with provider {
            GetFavoriteItemsUseCase(
                instance()
            )
        }

        bind<AddItemToFavoritesUseCase>() with provider {
            AddItemToFavoritesUseCase(
                instance()
            )
        }

        bind<RemoveItemFromFavoritesUseCase>() with provider {
            RemoveItemFromFavoritesUseCase(
                instance()
            )
        }

        bind<OrderItemUseCase>() with provider {
            OrderItemUseCase(
                instance()
            )
        }

        bind<FavoritesViewModelFactory>() with provider {
            FavoritesViewModelFactory(
                instance(),
                instance(),
                instance(),
                instance()
            )
        }

    }

    private val cartModule = Kodein.Module("cart") {

        bind<ItemsInCartDataSource>() with provider { ItemsInCartDataSource(instance()) }

        bind<ItemsInCartRepository>() with provider { ItemsInCartRepository(instance()) }

        bind<GetItemsInCartUseCase>() with provider { GetItemsInCartUseCase(instance()) }

        bind<AddItemToCartUseCase>() with provider { AddItemToCartUseCase(instance()) }

        bind<RemoveItemFromCartUseCase>() with provider { RemoveItemFromCartUseCase(instance()) }

        bind<CheckoutUseCase>() with provider { CheckoutUseCase(instance()) }

        bind<CartViewModelFactory>() with provider {
            CartViewModelFactory(
                instance(),
                instance(),
                instance(),
                instance(),
                instance()
            )
        }

    }

    private val shopModule = Kodein.Module("shop") {

        bind<SingleShopRemoteData>() with provider { SingleShopRemoteData(instance()) }

        // ShopRepository is already bound untagged in homeModule with one argument. This second
        // binding of the same type needs SingleShopTag, because Kodein rejects a duplicate
        // untagged binding when the container is built.
        bind<ShopRepository>(tag = SingleShopTag) with provider {
            ShopRepository(
                instance(),
                instance()
            )
        }

        bind<ShopDetailUseCase>() with provider {
            ShopDetailUseCase(
                instance(SingleShopTag)
            )
        }

        bind<ShopViewModelFactory>() with provider {
            ShopViewModelFactory(
                instance()
            )
        }

    }

    private val offersModule = Kodein.Module("offers") {

        bind<BrandsAndSubcategoriesDataSource>() with provider {
            BrandsAndSubcategoriesDataSource(
                instance()
            )
        }

        bind<BrandsAndSubcategoriesRepository>() with provider {
            BrandsAndSubcategoriesRepository(
                instance()
            )
        }

        bind<BrandsAndSubcategoriesUseCase>() with provider {
            BrandsAndSubcategoriesUseCase(
                instance(),
                instance()
            )
        }

        bind<JewelryOffersDataSource>() with provider { JewelryOffersDataSource(instance()) }

        bind<OfferRepository>() with provider {
            OfferRepository(
                instance(),
                instance()
            )
        }

        bind<JewelryOffersUseCase>() with provider {
            JewelryOffersUseCase(
                instance()
            )
        }

        bind<OffersViewModelFactory>() with provider {
            OffersViewModelFactory(
                instance(),
                instance()
            )
        }

    }

    private val registrationModule = Kodein.Module("registration") {

        bind<RegistrationDataSource>() with provider { RegistrationDataSource(instance()) }

        bind<RegistrationRepository>() with provider {
            RegistrationRepository(
                instance(),
                instance(),
                instance()
            )
        }

        bind<SendVerificationCodeUseCase>() with provider {
            SendVerificationCodeUseCase(
                instance()
            )
        }

        bind<SignupUseCase>() with provider { SignupUseCase(instance()) }

        bind<VerifyNumberUseCase>() with provider {
            VerifyNumberUseCase(
                instance()
            )
        }

        bind<RegistrationViewModelFactory>() with provider {
            RegistrationViewModelFactory(
                instance(),
                instance(),
                instance()
            )
        }

    }

    private val profileModule = Kodein.Module("profile") {

        bind<ProfileDataSource>() with provider { ProfileDataSource(instance()) }

        bind<ProfileRepository>() with provider { ProfileRepository(instance()) }

        bind<ProfileUseCase>() with provider {
            ProfileUseCase(
                instance(),
                instance()
            )
        }

        bind<ProfileViewModelFactory>() with provider { ProfileViewModelFactory(instance()) }

    }

    private val registerShopModule = Kodein.Module("register_shop") {

        bind<RegisterShopUseCase>() with provider {
            RegisterShopUseCase(
                instance()
            )
        }

        bind<RegisterShopViewModelFactory>() with provider {
            RegisterShopViewModelFactory(
                instance()
            )
        }

    }

    private val searchModule = Kodein.Module("search") {

        bind<SearchDataSource>() with provider { SearchDataSource(instance()) }

        bind<SearchRepository>() with provider { SearchRepository(instance()) }

        bind<SearchUseCase>() with provider {
            SearchUseCase(
                instance(),
                instance()
            )
        }

        bind<AddItemToSubscribersUseCase>() with provider {
            AddItemToSubscribersUseCase(
                instance()
            )
        }

        bind<SearchViewModelFactory>() with provider {
            SearchViewModelFactory(
                instance(),
                instance()
            )
        }

    }

    private val historyModule = Kodein.Module("history") {

        bind<HistoryDataSource>() with provider { HistoryDataSource(instance()) }

        bind<HistoryRepository>() with provider { HistoryRepository(instance()) }

        bind<GetHistoryUseCase>() with provider { GetHistoryUseCase(instance()) }

        bind<HistoryViewModelFactory>() with provider { HistoryViewModelFactory(instance()) }

    }

    private val infoModule = Kodein.Module("info") {

        // This factory has no constructor dependencies, so nothing is resolved from the container.
        bind<InfoViewModelFactory>() with provider { InfoViewModelFactory() }

    }

    private val notificationModule = Kodein.Module("notification") {

        // Because this is a provider, every NotificationDao resolution constructs a new
        // NotificationDatabase and takes its DAO. Nothing here keeps the database object alive
        // between resolutions.
        bind<NotificationDao>() with provider {
            NotificationDatabase(
                instance()
            ).notificationDao()
        }
        // NotificationLocalDataSource receives the NotificationDao bound above, so it uses the
        // database created in that resolution.
        bind<NotificationLocalDataSource>() with provider { NotificationLocalDataSource(instance()) }
        bind<NotificationDataSource>() with provider { NotificationDataSource(instance()) }
        // The three arguments are resolved independently. The local data source resolved here gets
        // its own new NotificationDatabase.
        bind<NotificationRepository>() with provider { NotificationRepository(instance(), instance(), instance()) }
        bind<GetNotificationUseCase>() with provider { GetNotificationUseCase(instance()) }
        bind<ReadNotificationUseCase>() with provider { ReadNotificationUseCase(instance()) }
        bind<NotificationViewModelFactory>() with provider { NotificationViewModelFactory(instance(), instance()) }
    }

    private val addressModule = Kodein.Module("address") {

        bind<AddressDataSource>() with provider {
            AddressDataSource(instance())
        }

        bind<AddAddressUseCase>() with provider {
            // Each address use case receives its own R.id value as its first argument, alongside
            // the resolved dependency.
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

        // The four arguments are resolved by parameter type from the four use case bindings above,
        // not by their order in this module.
        bind<AddressViewModelFactory>() with provider {
            AddressViewModelFactory(instance(), instance(), instance(), instance())
        }
    }


    /**
     * Application.onCreate runs before any activity, service or receiver is created. Firebase and
     * SharedPrefManager are therefore initialized before those components use them.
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
     * retrofitModule.
     */
    override val kodein by Kodein.lazy {

        import(androidXModule(this@OneGoldApp))
        import(retrofitModule)
        import(splashModule)
        import(homeModule)
        import(cartModule)
        import(shopModule)
        import(offersModule)
        import(jewelryModule)
        import(favoritesModule)
        import(registrationModule)
        import(profileModule)
        import(registerShopModule)
        import(searchModule)
        import(historyModule)
        import(infoModule)
        import(notificationModule)
        import(addressModule)
    }

}
