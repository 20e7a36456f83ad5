/*
 * Keeps the signed-in user's session and profile in two stores, one for login data and one for
 * social login data. The user name stored by setLoggedInAsUser acts as a key suffix. setUserId,
 * setUserEmail and setUserToken write under the key plus that name, and the matching getters read
 * back only while a name is stored. Age limits become numbered buckets and gender becomes API
 * codes through the nested helpers.
 */
package app.prefs

import android.content.Context
import app.prefs2.PreferenceStore

class UserPrefs(private val context: Context) {

    private val loginPrefs = PreferenceStore("LoginData")
    private val socialPrefs = PreferenceStore("SocialLoginData")

    /**
     * Removing "LoggedInAsUser" here makes userId, userToken and userEmail return empty strings
     * afterwards. The suffixed entries themselves, UUID, the social store and the "real" ids are
     * not touched.
     */
    fun clearSession() {
        loginPrefs.remove(context, "LoggedIn")
        loginPrefs.remove(context, "LoggedInAsUser")
        loginPrefs.remove(context, "LoggedInHashedUserId")
        loginPrefs.remove(context, "LoggedInHashedUserEmail")
        loginPrefs.remove(context, "UserDisplayName")
        loginPrefs.remove(context, "UserPostalCode")
        loginPrefs.remove(context, "userId")
        loginPrefs.remove(context, "userEmail")
        loginPrefs.remove(context, "UserPhoneNumber")
        loginPrefs.remove(context, "UserEmailAddress")
        loginPrefs.remove(context, "userToken")
        loginPrefs.remove(context, "UserGender")
        loginPrefs.remove(context, "UserAgeMin")
        loginPrefs.remove(context, "UserAgeMax")
        loginPrefs.remove(context, "UserShownGenderRequest")
        loginPrefs.remove(context, "StreamUserToken")

    }

    /**
     * Reads "userId" plus the stored user name; for user "u1" the key is "userIdu1". Returns ""
     * when no user name is stored.
     */
    val userId: String
        get() =
            loggedInAsUser.takeUnless { it.isEmpty() }?.let { prefs ->
                loginPrefs.getString(context, "userId$prefs")
            } ?: ""

    /** @return The user name of the current logged in user, used as key suffix */
    val loggedInAsUser: String
        get() = loginPrefs.getString(context, "LoggedInAsUser")

    val userToken: String
        get() {
            val key = loggedInAsUser.takeIf { it.isNotEmpty() } ?: return ""
            return loginPrefs.getString(context, "userToken$key")
        }

    val userEmail: String
        get() {
            val key = loggedInAsUser.takeIf { it.isNotEmpty() } ?: return ""
            return loginPrefs.getString(context, "userEmail$key")
        }

    val uuid: String
        get() = loginPrefs.getString(context, "UUID")

    val socialToken: String
        get() = socialPrefs.getString(context, "socialToken")

    val phoneNumber: String
        get() = loginPrefs.getString(context, "UserPhoneNumber")

    val socialEmail: String
        get() = socialPrefs.getString(context, "socialEmail")

    val socialProvider: String
        get() = socialPrefs.getString(context, "socialProvider")

    val streamUserToken: String
        get() = loginPrefs.getString(context, "StreamUserToken")

    val emailAddress: String
        get() = loginPrefs.getString(context, "UserEmailAddress")

    /**
     * The unsuffixed copy that setUserId writes alongside the per-user entry, readable even
     * without a stored user name.
     */
    val rawUserId: String
        get() = loginPrefs.getString(context, "userId")

    val isUsingSocialLogin: Boolean
        get() = loginPrefs.getBoolean(context, "IsUsingSocialLogin")

    val isLoggedIn: Boolean
        get() = loginPrefs.getBoolean(context, "LoggedIn")

    val displayName: String
        get() = loginPrefs.getString(context, "UserDisplayName")

    val loggedInHashedUserId: String
        get() = loginPrefs.getString(context, "LoggedInHashedUserId")

    val loggedInHashedEmail: String
        get() = loginPrefs.getString(context, "LoggedInHashedUserEmail")

    /** Age bucket numbers covering the stored minimum and maximum age */
    val ageOptions: List<String>
        get() {
            // Non-positive stored ages count as unset and are mapped to Int.MAX_VALUE, which lands
            // in the top bucket, 11.
            val ageMinOption = loginPrefs.getInt(context, "UserAgeMin")
            val ageMaxOption = loginPrefs.getInt(context, "UserAgeMax")

            val minAge = (if (ageMinOption > 0) ageMinOption else Int.MAX_VALUE).toAgeBucket()
            val maxAge = (if (ageMaxOption > 0) ageMaxOption else Int.MAX_VALUE).toAgeBucket()

            // Only when both ages are under 18 is the result empty through this early return.
            if (minAge == 0 && maxAge == 0) {
                return ArrayList()
            }

            // A bucket of 0, meaning under 18, is widened to the lowest real bucket, 1, on the min
            // side and to the highest, 11, on the max side.
            val adjustedMaxAgeCategory = if (maxAge == 0) 11 else maxAge
            val adjustedMinAgeCategory = if (minAge == 0) 1 else minAge
            // A min bucket above the max bucket gives a negative count, clamped to 0. For example,
            // min 40 (bucket 6) and max 25 (bucket 3) give 3 - 6 + 1 = -2, so the list is empty.
            val optionCount = ((adjustedMaxAgeCategory - adjustedMinAgeCategory) + 1).takeIf { it >= 0 } ?: 0

            // Lists every bucket from min to max as a string. Min 25 (bucket 3) and max 40 (bucket
            // 6) give ["3", "4", "5", "6"].
            return (0 until optionCount)
                    .map {
                        (it + adjustedMinAgeCategory).toString()
                    }
        }

    /**
     * Stored "MALE" maps to "2", "FEMALE" to "1", and anything else, including an unset value, to
     * "".
     */
    val genderCode: String
        get() = Gender.toApiCode(loginPrefs.getString(context, "UserGender"))

    fun setLoggedIn() {
        loginPrefs.putBoolean(context, "LoggedIn", true)
    }

    fun setLoggedInHashedUserId(id: String) {
        loginPrefs.putString(context, "LoggedInHashedUserId", id)
    }

    fun setLoggedInHashedEmail(email: String) {
        loginPrefs.putString(context, "LoggedInHashedUserEmail", email)
    }

    fun setLoggedInAsUser(userName: String) {
        loginPrefs.putString(context, "LoggedInAsUser", userName)
    }

    fun setDisplayName(name: String) {
        loginPrefs.putString(context, "UserDisplayName", name)
    }

    fun setEmailHashedHex(email: String) {
        loginPrefs.putString(context, "UserEmailHashedHex", email)
    }

    /**
     * Writes the same id twice: under the user-suffixed key read by userId and under the plain key
     * read by rawUserId.
     */
    fun setUserId(userId: String, userName: String) {
        loginPrefs.putString(context, "userId$userName", userId)
        loginPrefs.putString(context, "userId", userId)
    }

    fun setUserEmail(email: String, userName: String) {
        loginPrefs.putString(context, "userEmail$userName", email)
    }

    fun setUserToken(token: String, userName: String) {
        loginPrefs.putString(context, "userToken$userName", token)
    }

    fun setUuid(id: String) {
        loginPrefs.putStringImmediately(context, "UUID", id)
    }

    fun setPhoneNumber(number: String) {
        loginPrefs.putString(context, "UserPhoneNumber", number)
    }

    fun setGender(gender: Gender) {
        // Stores the Gender's value string, which is the form genderCode and Gender.fromApiValue
        // expect to read back.
        loginPrefs.putStringImmediately(context, "UserGender", gender.value)
    }

    fun setEmailAddress(email: String) {
        loginPrefs.putStringImmediately(context, "UserEmailAddress", email)
    }

    fun setAgeMin(ageMin: Int) {
        loginPrefs.putInt(context, "UserAgeMin", ageMin)
    }

    fun setAgeMax(ageMax: Int) {
        loginPrefs.putInt(context, "UserAgeMax", ageMax)
    }

    fun setStreamUserToken(token: String) {
        loginPrefs.putString(context, "StreamUserToken", token)
    }

    /** Convert an age value to it's corresponding age bucket */
    private fun Int.toAgeBucket(): Int {
        return when {
            this < 18 -> 0
            this < 21 -> 1
            this < 65 -> Math.floor(this / 5.0).toInt() - 2
            else -> 11
        }
    }

    /**
     * Each subclass carries the exact upper-case string that the API uses and that setGender
     * persists.
     */
    sealed class Gender(val value: String) {
        object Unknown : Gender("UNKNOWN")
        object Male : Gender("MALE")
        object Female : Gender("FEMALE")

        override fun toString(): String {
            return value
        }

        companion object {
            /**
             * Any unrecognised value, including null, maps to Unknown.
             */
            fun fromApiValue(genderValue: String?): Gender {
                return when (genderValue) {
                    "MALE" -> Male
                    "FEMALE" -> Female
                    else -> Unknown
                }
            }

            fun toApiCode(genderValue: String?): String {
                return when (genderValue) {
                    "MALE" -> "2"
                    "FEMALE" -> "1"
                    else -> ""
                }
            }
        }
    }

    fun setRealHashedUserId(id: String) {
        loginPrefs.putString(context, "realHashedUserId", id)
    }

    fun setRealUserId(email: String) {
        loginPrefs.putString(context, "realUserId", email)
    }

    companion object
}
