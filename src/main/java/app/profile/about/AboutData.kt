/*
 * Holds the text for a business's About section, with two visibility flags kept in Compose state
 * so setter calls make composables that read the getters recompose.
 */
package app.profile.about

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class AboutData(
    val content: String?,
    val website: String?,
    val dealerLicense: String?,
    val phoneNumber: String?,
    val tradingHours: List<String>?,
    val additionalTradingTimeInfo: String?,
    val location: String?,
    private val showPhoneNumberInit: Boolean = false,
    private val showLocationInit: Boolean = false
) {
    /**
     * The Init values only seed this state, but they stay in equals and copy, so a copy resets
     * both flags to their initial values.
     */
    private val showPhoneNumberState: MutableState<Boolean> = mutableStateOf(showPhoneNumberInit)
    private val showLocationState: MutableState<Boolean> = mutableStateOf(showLocationInit)

    val showPhoneNumber: Boolean get() = showPhoneNumberState.value
    val showLocation: Boolean get() = showLocationState.value

    fun setShowPhoneNumber(show: Boolean) { showPhoneNumberState.value = show }
    fun setShowLocation(show: Boolean) { showLocationState.value = show }
}
