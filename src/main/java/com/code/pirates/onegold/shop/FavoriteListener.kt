/*
 * Declares a single callback for adding a favorite.
 */
package com.code.pirates.onegold.shop

interface FavoriteListener {
    fun addFavorite()
}
