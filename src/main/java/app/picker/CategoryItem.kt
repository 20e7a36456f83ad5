/*
 * Holds a category row with a mutable count text, a left padding and an icon resource Int.
 */
package app.picker

data class CategoryItem(
    val id: String?,
    val name: String?,
    val parent: String?,
    var itemsCount: String,
    val paddingLeft: Int,
    val icon: Int
)
