/*
 * Reports whether the active network can reach the internet. From Android M it reads the network
 * capabilities; below that it uses the older network info.
 */
package com.code.pirates.onegold.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

object ConnectivityUtil {

    fun isInternetAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            // A null active network or null capabilities gives false through the == true
            // comparison.
            manager.getNetworkCapabilities(manager.activeNetwork)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        else
            @Suppress("DEPRECATION") (manager.activeNetworkInfo?.isConnected == true)
    }
}
