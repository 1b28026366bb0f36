/*
 * Type token naming SplashDataSource as the created type behind the SplashRepository singleton.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.splash.data.remote.SplashDataSource
import org.kodein.di.TypeReference

class SplashDataSourceRef : TypeReference<SplashDataSource>()
