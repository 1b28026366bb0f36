/*
 * Fixed notification ids, one per kind, used when posting notifications.
 */
package com.code.pirates.onegold.notification

enum class NotificationTypeId(val value: Int) {
    HISTORY(1),
    OFFER(2),
    SHOP(3),
    GENERAL(4)
}
