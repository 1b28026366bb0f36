package com.code.pirates.onegold.baselayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonParser
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import retrofit2.Response

class LoadingIndicator : MutableLiveData<Boolean>(false) {
    val isLoading: Boolean
        get() = value == true
}

/**
 * Runs the view model's use cases on the main thread: a 2xx body goes to onSuccess, anything else
 * to errorLiveData. Subclasses stop loading themselves in onSuccess; a failure stops it here.
 */
abstract class BaseViewModel : ViewModel() {

    val loadingIndicator = LoadingIndicator()

    private val error = MutableLiveData<APIException>()
    val errorLiveData: LiveData<APIException>
        get() = error

    private val viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // The @UseCase fields by id, filled by start(); failedIds are those whose last run failed.
    private val useCases = HashMap<Int, BaseUseCase<*>>()
    private val failedIds = LinkedHashSet<Int>()

    /** Called from the subclass's init, once its @UseCase fields are set. */
    protected fun start() {
        var type: Class<*> = javaClass
        while (type != BaseViewModel::class.java) {
            for (field in type.declaredFields) {
                val annotation = field.getAnnotation(UseCase::class.java) ?: continue
                field.isAccessible = true
                useCases[annotation.value] = field.get(this) as BaseUseCase<*>
            }
            type = type.superclass
        }
    }

    protected fun startLoading() {
        loadingIndicator.value = true
    }

    protected fun stopLoading() {
        loadingIndicator.value = false
    }

    protected fun executeUseCase(useCase: BaseUseCase<*>) {
        failedIds.remove(useCase.id)
        viewModelScope.launch {
            val result = try {
                useCase.buildUseCase()
            } catch (e: CancellationException) {
                throw e
            } catch (e: IOException) {
                return@launch fail(useCase, e.message ?: e.toString(), ErrorType.NETWORK)
            } catch (e: Exception) {
                return@launch fail(useCase, e.message ?: e.toString(), ErrorType.UNEXPECTED)
            }
            when {
                result !is Response<*> -> onSuccess(result)
                result.isSuccessful -> result.body()?.let { onSuccess(it) } ?: stopLoading()
                else -> fail(useCase, serverMessage(result),
                    if (result.code() == 401 || result.code() == 403) ErrorType.UNAUTHORIZED else ErrorType.SERVER)
            }
        }
    }

    /** Runs again every use case of this view model whose last run failed (the retry of an error view). */
    fun retryLastFailed() {
        val ids = failedIds.toList()
        if (ids.isNotEmpty()) startLoading()
        ids.forEach { id -> useCases[id]?.let { executeUseCase(it) } }
    }

    private fun fail(useCase: BaseUseCase<*>, message: String, @ErrorType type: Int) {
        failedIds.add(useCase.id)
        stopLoading()
        error.value = APIException(message, type, useCase.isErrorFullDialog)
    }

    // Retrofit buffers a non-2xx body, so reading it here does no I/O.
    private fun serverMessage(response: Response<*>): String {
        val body = try {
            response.errorBody()?.string()
        } catch (e: IOException) {
            null
        }
        val message = try {
            JsonParser().parse(body).asJsonObject.get("message")?.asString
        } catch (e: Exception) {
            null
        }
        return message ?: body?.takeIf { it.isNotBlank() } ?: "${response.code()} ${response.message()}"
    }

    abstract fun <M> onSuccess(response: M)

    override fun onCleared() {
        viewModelScope.cancel()
    }
}
