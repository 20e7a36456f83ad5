package screens

import android.app.Activity

/**
 * Analytics category of the registration screens: the form a registration event came from.
 */
object RegistrationTrackingNames {
    private const val REGISTRATION_FORM = "UserRegistrationForm"

    @JvmStatic
    fun forActivity(activity: Activity): String = REGISTRATION_FORM
}
