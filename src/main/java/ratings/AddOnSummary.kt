package ratings

/**
 * Status summary the ratings service returns with some answers (e.g. status "BLOCKED"), with a
 * message and an optional help link.
 */
data class AddOnSummary(
    val status: String?,
    val message: String?,
    val link: Link?,
) {
    data class Link(val url: String?)
}
