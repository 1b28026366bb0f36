package com.code.pirates.onegold.baselayer

/**
 * One request of a feature. buildUseCase() returns the repository's retrofit2.Response; subclasses
 * set the error-full-dialog flag inside it, so it is read after the call.
 */
abstract class BaseUseCase<T>(val id: Int) {

    @JvmField
    protected var errorFullDialog: Boolean = false

    var isErrorFullDialog: Boolean
        get() = errorFullDialog
        @JvmName("updateErrorFullDialog") set(value) { errorFullDialog = value }

    fun setErrorFullDialog(errorFullDialog: Boolean) {
        this.errorFullDialog = errorFullDialog
    }

    abstract suspend fun buildUseCase(): Any?
}
