/*
 * Checks BaseViewModel's three outcomes through real feature view models built from the app's
 * container: a 2xx body reaching onSuccess, a refused login's server message reaching
 * errorLiveData, and an unreachable server surfacing as a NETWORK error. Each test also checks
 * that loading ended.
 */
package com.code.pirates.onegold.baselayer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.info.viewmodel.InfoViewModel
import com.code.pirates.onegold.info.viewmodel.InfoViewModelFactory
import com.code.pirates.onegold.registration.model.User
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModel
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModelFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.kodein.di.direct
import org.kodein.di.generic.instance
import stubserver.text

/** BaseViewModel's rules, through feature view models built by the app's container over Retrofit and the stub. */
class BaseViewModelTest : AppTest() {
    /**
     * Takes the factory from the app's Kodein container and calls create directly, so no
     * ViewModelStore keeps the model.
     */
    private inline fun <reified F : ViewModelProvider.Factory, reified VM : ViewModel> viewModel(): VM =
        app.kodein.direct.instance<F>().create(VM::class.java)

    @Test
    fun answerReachesOnSuccessAndStopsLoading() {
        val model = viewModel<InfoViewModelFactory, InfoViewModel>()
        model.getInfo()
        waitUntil("info") { model.infoLiveData.value != null }
        assertEquals("https://twitter.com/goldshops", model.infoLiveData.value!!.twitter)
        // On success, BaseViewModel leaves stopping the loading state to InfoViewModel's own
        // onSuccess.
        assertFalse(model.loadingIndicator.isLoading)
    }

    @Test
    fun refusalReachesErrorLiveDataWithServerMessage() {
        val model = viewModel<RegistrationViewModelFactory, RegistrationViewModel>()
        model.login(User(userName = "demo", password = "wrong-password"))
        waitUntil("error") { model.errorLiveData.value != null }
        // serverMessage prefers the JSON message field of the error body, which here is the stub's
        // bad_login text.
        assertEquals(text("bad_login", "ar"), model.errorLiveData.value!!.message)
        assertEquals(null, model.loginLiveData.value)
        assertFalse(model.loadingIndicator.isLoading)
    }

    @Test
    fun silentServerReachesErrorLiveDataAsNetworkError() {
        val model = viewModel<InfoViewModelFactory, InfoViewModel>()
        // With the server stopped, the connection fails with an IOException, which executeUseCase
        // maps to NETWORK.
        server.stop()
        model.getInfo()
        waitUntil("error") { model.errorLiveData.value != null }
        assertEquals(ErrorType.NETWORK, model.errorLiveData.value!!.errorType)
        assertFalse(model.loadingIndicator.isLoading)
    }
}
