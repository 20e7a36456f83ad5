package textmatch

/**
 * Matches a payment method name from the server against a localized display name. A saved card's
 * name is "network|last digits", so only the part before the first "|" is compared, ignoring case
 * and surrounding spaces.
 */
object NameMatcher {

    @JvmStatic
    fun matches(name: String?, displayName: String?): Boolean {
        if (name == null || displayName == null) {
            return false
        }
        return name.split("|").first().trim().equals(displayName.trim(), ignoreCase = true)
    }
}
