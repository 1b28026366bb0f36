/*
 * Unchecked exception carrying a message, an @ErrorType code and a full-dialog flag that defaults
 * to false.
 */
package com.code.pirates.onegold.baselayer

data class APIException(override var message:String?,@ErrorType var errorType : Int,var isErrorFullDialog:Boolean = false) : RuntimeException()
