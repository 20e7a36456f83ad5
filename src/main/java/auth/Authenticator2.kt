package auth

/**
 * Holds the API credentials of an endpoint and hands out the one in use; rotate() moves on to the
 * next one, e.g. after the server refused the current one.
 */
class Authenticator2(private val credentials: List<ApiCredential>) {
    private var index = 0

    val credential: ApiCredential
        get() = credentials[index % credentials.size]

    fun rotate() {
        index = (index + 1) % credentials.size.coerceAtLeast(1)
    }
}
