/*
 * Supplies the delete-ad event names. Each getter returns a private constant, so callers always
 * read the same fixed strings.
 */
package app.ads.ui

object DeleteAdEvents : AdEvents {
    /**
     * beginEvent is not part of AdEvents, so only code holding DeleteAdEvents itself can reach it.
     */
    val beginEvent get() = beginEventName
    private const val beginEventName = "DeleteAdBegin"
    override val cancelEvent get() = cancelEventName
    private const val cancelEventName = "DeleteAdCancel"
    override val attemptEvent get() = attemptEventName
    private const val attemptEventName = "DeleteAdAttempt"
    override val successEvent get() = successEventName
    private const val successEventName = "DeleteAdSuccess"
    override val failEvent get() = failEventName
    private const val failEventName = "DeleteAdFail"
}
