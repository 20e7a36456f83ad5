package app.notifications.papi

import com.ebay.app.settings.model.PapiNotificationSettingChannel
import com.ebay.app.settings.model.PapiNotificationSettingName
import com.google.gson.annotations.SerializedName as c_2

/**
 * Pairs a channel and a setting name with its on/off value.
 */
data class PapiNotificationSetting(

    @field:c_2("channel")
    val channel: PapiNotificationSettingChannel,

    @field:c_2("name")
    val name: PapiNotificationSettingName,

    @field:c_2("value")
    val value: Boolean
)
