/*
 * Wraps the settings list found under the JSON key notificationSettings.
 */
package app.notifications.papi

import com.google.gson.annotations.SerializedName

data class PapiNotificationSettings(

    @field:SerializedName("notificationSettings")
    val papiNotificationSettings: List<PapiNotificationSetting>
)
