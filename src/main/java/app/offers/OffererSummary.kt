/*
 * Holds an offerer's optional display name, photo URL, joined label and location.
 */
package app.offers

data class OffererSummary(
    val displayName: String? = null,
    val profilePhotoUrl: String? = null,
    val joinedLabel: String? = null,
    val location: String? = null
)
