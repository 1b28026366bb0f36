/*
 * Callback contract with one method for asking that a side menu open.
 */
package com.code.pirates.onegold.home

interface SideMenuListener {
    fun openSideMenu()
}
