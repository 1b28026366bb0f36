/*
 * Holds ShopDataSource's type through a TypeReference subclass for Kodein binding lookups.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.data.remote.ShopDataSource
import org.kodein.di.TypeReference

class ShopDataSourceTypeReference: TypeReference<ShopDataSource>()
