package com.code.pirates.onegold

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton

@Suppress("ObjectPropertyName", "ClassName")
internal object ShopModule : (Kodein.Builder) -> Unit {
    /**
     * instance() lookups resolve when a binding is retrieved, not when it is declared, so a
     * binding may use one from another module, as ShopViewModelFactory uses AddItemCartUseCase.
     */
    override fun invoke(builder: Kodein.Builder) {
        with(builder) {
            // Singleton: one ShopDataSource serves every shop use case as their ShopRepository.
            Bind(TT(ShopRepositoryTypeRef()), null, null) with Singleton(scope, contextType, TT(ShopDataSourceTypeReference()), null, true, ShopSingleton)
            // Provider: each retrieval builds a new instance, so each factory gets fresh use cases.
            Bind() from Provider(contextType, TT(ShopDetailsUseCaseTypeReference()), ShopDetailsUseCaseProvider)
            Bind() from Provider(contextType, TT(GetCategoryItemsUseCaseTypeReference()), GetCategoryItemsUseCaseProvider)
            Bind() from Provider(contextType, TT(ProductDetailsUseCaseTypeReference()), ProductDetailsUseCaseProvider)
            Bind() from Provider(contextType, TT(AddShopFavoriteUseCaseTypeReference()), AddShopFavoriteUseCaseProvider)
            Bind() from Provider(contextType, TT(RemoveShopFavoriteUseCaseTypeReference()), RemoveShopFavoriteUseCaseProvider)
            Bind() from Provider(contextType, TT(AddProductFavoriteUseCaseTypeReference()), AddProductFavoriteUseCaseProvider)
            Bind() from Provider(contextType, TT(RemoveProductFavoriteUseCaseTypeReference()), RemoveProductFavoriteUseCaseProvider)
            Bind() from Provider(contextType, TT(ClearCartUseCaseTypeReference()), ClearCartUseCaseProvider)
            Bind() from Provider(contextType, TT(GetFilterKeysUseCaseTypeReference()), GetFilterKeysUseCaseProvider)
            Bind() from Provider(contextType, TT(GetProductBySizeUseCaseTypeReference()), GetProductBySizeUseCaseProvider)
            Bind() from Provider(contextType, TT(HomeCategoryProductsUseCaseTypeReference()), HomeCategoryProductsUseCaseProvider)
            Bind() from Provider(contextType, TT(ShopViewModelFactoryTypeReference()), ShopViewModelFactoryProvider)
        }
    }
}
