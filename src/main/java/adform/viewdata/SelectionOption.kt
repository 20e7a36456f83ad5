/*
 * A key/value option pair with a private sibling-text flag that defaults to true.
 */
package adform.viewdata

data class SelectionOption(
    val key: String,
    val value: String,
    private val showSiblingText: Boolean = true,
)
