package app.notifications.papi

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds every notification setting in one list under a single key.
 */
data class PapiNotificationSettings(

    @field:c_2("notificationSettings")
    val papiNotificationSettings: List<PapiNotificationSetting>
)
