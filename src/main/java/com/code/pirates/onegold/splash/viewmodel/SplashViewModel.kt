/*
 * Exposes splash and update results to the UI as LiveData. Each public method hands its use case
 * to the base class's executeUseCase, and onSuccess sorts each response by its type into the
 * matching LiveData. start() is called once, at construction.
 */
package com.code.pirates.onegold.splash.viewmodel

import androidx.lifecycle.MutableLiveData
import com.code.pirates.onegold.baselayer.BaseViewModel
import com.code.pirates.onegold.baselayer.UseCase
import com.code.pirates.onegold.splash.model.SplashResponse
import com.code.pirates.onegold.splash.model.UpdateResponse
import com.code.pirates.onegold.splash.usecase.CheckForUpdateUseCase
import com.code.pirates.onegold.splash.usecase.SplashUseCase

class SplashViewModel(@UseCase(com.code.pirates.onegold.R.id.SplashUseCase )private val splashUseCase : SplashUseCase ,
                      @UseCase(com.code.pirates.onegold.R.id.CheckForUpdate )private val checkForUpdateUseCase : CheckForUpdateUseCase
                      ): BaseViewModel() {

    val splashLiveData : MutableLiveData<SplashResponse> = MutableLiveData()
    val updateLiveData : MutableLiveData<UpdateResponse> = MutableLiveData()
    init {
        start()
    }
    fun getSplash(){
        executeUseCase(splashUseCase)
    }
    fun checkForUpdate(version: String){
        // The version is stored first because the use case reads its field only when it builds the
        // request.
        checkForUpdateUseCase.version = version
        executeUseCase(checkForUpdateUseCase)

    }
    /**
     * Setting value requires the main thread; responses of any other type are ignored.
     */
    override fun <M> onSuccess(response: M) {
        when(response){
            is SplashResponse ->splashLiveData.value = response
             is UpdateResponse ->updateLiveData.value = response
        }


    }


}
