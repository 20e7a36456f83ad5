/*
 * Holds one option in a multi-level list, with its level, optional parent and a mutable hidden
 * flag that starts as true.
 */
package app.refinesearch.models

data class MultiLevelItem(
    val id: Int,
    val name: String,
    val label: String,
    val level: Int,
    val parent: String? = null,
    val parentLabel: String? = null,
    var hidden: Boolean = true
) {
    /**
     * Prints under the name MultiLevel, not the class name.
     */
    override fun toString(): String {
        return "MultiLevel(id=$id, name=$name, label=$label, level=$level, parent=$parent, parentLabel=$parentLabel, hidden=$hidden)"
    }
}
