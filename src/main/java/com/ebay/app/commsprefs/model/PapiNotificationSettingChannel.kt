/*
 * Delivery channel of a notification setting; email is the only value.
 */
package com.ebay.app.commsprefs.model

enum class PapiNotificationSettingChannel {
    EMAIL,
}
