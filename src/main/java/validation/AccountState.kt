package validation

import android.content.Context
import app.config4.AppConfig
import com.ebay.app.R
import com.ebay.app.common.utils.AppInstance2

/**
 * Checks the account details a user edits (display name and phone number) before they are sent.
 * Each phone check gives whether the number is valid and, when it is not, the message to show.
 */
class AccountState(
    private val context: Context = AppInstance2.getInstance(),
    private val appConfig: AppConfig = AppConfig.getInstance()
) {
    /** A display name must have at least one visible character. */
    fun validateName(name: String?): Boolean = !name.isNullOrBlank()

    /** The profile phone is optional: an empty one is valid, any other must be a valid number. */
    fun validatePhone(phone: String?): Pair<Boolean, String> =
        if (appConfig.isValidPhoneNumber(phone)) true to ""
        else false to context.getString(R.string.registration_phone_error)

    /** The number for two-step verification is required and must be a valid number. */
    fun validatePhoneNumber(phone: String?): Pair<Boolean, String> = when {
        phone.isNullOrBlank() -> false to context.getString(R.string.yourPhoneNumberRequired)
        !appConfig.isValidPhoneNumber(phone) -> false to context.getString(R.string.registration_phone_error)
        else -> true to ""
    }
}
