package userprofile

/**
 * The profile store the profile Koin module binds as a single; it holds the profiles put into it,
 * keyed by user id.
 */
class ProfileStore {
    private val profiles = HashMap<String, UserProfile2>()

    fun put(userId: String, profile: UserProfile2) {
        profiles[userId] = profile
    }

    fun get(userId: String): UserProfile2? = profiles[userId]
}
