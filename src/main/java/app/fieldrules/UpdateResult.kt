/*
 * Outcome of a rule: visibility plus an optional label.
 */
package app.fieldrules

data class UpdateResult(
    val isVisible: Boolean,
    val hasLabelMap: Boolean,
    val label: String?
)
