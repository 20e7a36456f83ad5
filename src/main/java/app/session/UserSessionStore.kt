/*
 * Copies login and profile fields into UserPrefs. A field that is null, empty or blank is skipped,
 * so the value already stored stays in place. logout is the only method here that clears stored
 * session data.
 */
package app.session

import app.prefs.UserPrefs

class UserSessionStore constructor(loginPreferences: UserPrefs) {

    private val preferences = loginPreferences

    fun logout() {
        preferences.clearSession()
    }

    fun saveLoginData(data: UserLoginData) {
        val isLoggedIn = data.isLoggedIn
        // orEmpty turns null into "", so one isNotBlank check rejects null, empty and
        // whitespace-only values alike.
        val userName = data.userName.orEmpty()
        val userId = data.userId.orEmpty()
        val userEmail = data.userEmail.orEmpty()
        val userToken = data.userToken.orEmpty()

        // A false flag does not mark the user as logged out; that only happens through logout.
        if (isLoggedIn) {
            preferences.setLoggedIn()
        }

        if (userName.isNotBlank()) {
            preferences.setLoggedInAsUser(userName)
        }

        // Id and email paired with the user name are stored only when the name is present. An
        // email with a blank name still reaches setEmailAddress below, but not setUserEmail.
        if (userId.isNotBlank() && userName.isNotBlank()) {
            preferences.setUserId(userId, userName)
        }

        if (userEmail.isNotBlank() && userName.isNotBlank()) {
            preferences.setUserEmail(userEmail, userName)
        }

        if (userEmail.isNotBlank()) {
            preferences.setEmailAddress(userEmail)
        }

        // The token is stored even when userName is blank, in which case "" is passed as the name.
        if (userToken.isNotBlank()) {
            preferences.setUserToken(userToken, userName)
        }
    }

    fun saveProfileData(data: UserProfileData) {
        val displayName = data.displayName.orEmpty()
        val realUserId = data.realUserId.orEmpty()
        val realHashedUserId = data.realHashedUserId.orEmpty()
        val loggedInHashedUserId = data.loggedInHashedUserId.orEmpty()
        val loggedInHashedUserEmail = data.loggedInHashedUserEmail.orEmpty()
        val hashedUserEmailHex = data.hashedUserEmailHex.orEmpty()
        val phoneNumber = data.phoneNumber.orEmpty()
        val gender = data.gender
        val ageMin = data.ageMin
        val ageMax = data.ageMax

        if (displayName.isNotBlank()) {
            preferences.setDisplayName(displayName)
        }

        if (realUserId.isNotBlank()) {
            preferences.setRealUserId(realUserId)
        }

        if (realHashedUserId.isNotBlank()) {
            preferences.setRealHashedUserId(realHashedUserId)
        }

        if (loggedInHashedUserId.isNotBlank()) {
            preferences.setLoggedInHashedUserId(loggedInHashedUserId)
        }

        if (loggedInHashedUserEmail.isNotBlank()) {
            preferences.setLoggedInHashedEmail(loggedInHashedUserEmail)
        }

        if (hashedUserEmailHex.isNotBlank()) {
            preferences.setEmailHashedHex(hashedUserEmailHex)
        }

        if (phoneNumber.isNotBlank()) {
            preferences.setPhoneNumber(phoneNumber)
        }

        // Gender is non-null in UserProfileData, so it is written on every call without a check.
        preferences.setGender(gender)

        // Null or negative ages are skipped; an ageMin of -1 leaves the stored minimum unchanged.
        if (ageMin != null && ageMin >= 0) {
            preferences.setAgeMin(ageMin)
        }

        if (ageMax != null && ageMax >= 0) {
            preferences.setAgeMax(ageMax)
        }
    }

    data class UserLoginData(
        val isLoggedIn: Boolean,
        val userName: String?,
        val userId: String?,
        val userEmail: String?,
        val userToken: String?
    )

    data class UserProfileData(
        val displayName: String?,
        val realUserId: String?,
        val realHashedUserId: String?,
        val loggedInHashedUserId: String?,
        val loggedInHashedUserEmail: String?,
        val hashedUserEmailHex: String?,
        val phoneNumber: String?,
        val gender: UserPrefs.Gender,
        val ageMin: Int?,
        val ageMax: Int?
    )
}
