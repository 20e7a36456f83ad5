/*
 * Lists the channels a PAPI notification setting can use; email only.
 */
package com.ebay.app.settings.model

enum class PapiNotificationSettingChannel {
    EMAIL
}
