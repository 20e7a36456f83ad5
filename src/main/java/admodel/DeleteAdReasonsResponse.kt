package admodel

/**
 * Body of the delete-survey endpoint (users/{userId}/ads/delete-survey): the dialog title and text
 * and the reasons a seller can pick. Any part may be missing; AdRepository fills the defaults and
 * drops reasons without an id or text.
 */
data class DeleteAdReasonsResponse(
    val contentTitle: String? = null,
    val description: String? = null,
    val reasons: List<Reason>? = null
) {
    data class Reason(
        val id: String? = null,
        val content: String? = null
    )
}
