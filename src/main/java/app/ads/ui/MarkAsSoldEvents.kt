/*
 * Supplies the mark-as-sold event names, using the same getter-over-private-constant pattern as
 * the delete flow.
 */
package app.ads.ui

object MarkAsSoldEvents : AdEvents {
    /**
     * beginEvent is not part of AdEvents, so callers typed as the interface cannot reach it.
     */
    val beginEvent get() = beginEventName
    private const val beginEventName = "MarkAsSoldBegin"
    override val cancelEvent get() = cancelEventName
    private const val cancelEventName = "MarkAsSoldCancel"
    override val attemptEvent get() = attemptEventName
    private const val attemptEventName = "MarkAsSoldAttempt"
    override val successEvent get() = successEventName
    private const val successEventName = "MarkAsSoldSuccess"
    override val failEvent get() = failEventName
    private const val failEventName = "MarkAsSoldFail"
}
