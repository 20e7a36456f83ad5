package auth

/**
 * One API client credential (client id and secret) sent as basic authorization.
 */
data class ApiCredential(val username: String, val password: String)
