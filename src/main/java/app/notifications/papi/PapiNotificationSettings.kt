package app.notifications.papi

import xr.c_2

/**
 * Holds every notification setting in one list under a single key.
 */
data class PapiNotificationSettings(

    @field:c_2("notificationSettings")
    val papiNotificationSettings: List<PapiNotificationSetting>
)
