/*
 * Maps each notification kind to its "type" string in message data.
 */
package com.code.pirates.onegold.notification

enum class NotificationType(val value: String) {
    HISTORY("history"),
    OFFER("offer"),
    SHOP("shop"),
    GENERAL("general")
}
