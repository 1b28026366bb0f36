/*
 * Type token for ShopRepository, usable as a Kodein bound or lookup type.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.data.ShopRepository
import org.kodein.di.TypeReference

class ShopRepositoryTypeRef : TypeReference<ShopRepository>()
