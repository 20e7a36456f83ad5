/*
 * Pairs an integer image id with a title; equality compares both fields.
 */
package app.drawermenu

data class MenuItem(
    val imageId: Int,
    val title: String
)
