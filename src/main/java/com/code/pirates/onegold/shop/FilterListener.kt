/*
 * Declares a single callback for showing the filter.
 */
package com.code.pirates.onegold.shop

interface FilterListener {
    fun showFilter()
}
