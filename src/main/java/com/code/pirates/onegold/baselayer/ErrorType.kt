/*
 * Int kinds of failure that BaseViewModel puts on each APIException; lint checks that an
 * @ErrorType value is one of these.
 */
package com.code.pirates.onegold.baselayer

import androidx.annotation.IntDef

@IntDef(ErrorType.NETWORK, ErrorType.SERVER, ErrorType.UNAUTHORIZED, ErrorType.UNEXPECTED)
@Retention(AnnotationRetention.SOURCE)
annotation class ErrorType {
    companion object {
        const val NETWORK = 0
        const val SERVER = 1
        const val UNAUTHORIZED = 2
        const val UNEXPECTED = 3
    }
}
