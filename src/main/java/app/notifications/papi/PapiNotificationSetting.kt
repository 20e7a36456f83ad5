/*
 * One notification setting, made of a channel, a setting name and an on/off flag. Gson reads them
 * from the JSON keys channel, name and value.
 */
package app.notifications.papi

import com.ebay.app.settings.model.PapiNotificationSettingChannel
import com.ebay.app.settings.model.PapiNotificationSettingName
import com.google.gson.annotations.SerializedName

data class PapiNotificationSetting(

    @field:SerializedName("channel")
    val channel: PapiNotificationSettingChannel,

    @field:SerializedName("name")
    val name: PapiNotificationSettingName,

    @field:SerializedName("value")
    val value: Boolean
)
