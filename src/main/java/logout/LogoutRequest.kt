package logout

/**
 * Body of PAPI users/logout: the id of the user whose session ends.
 */
data class LogoutRequest(val userId: String)
