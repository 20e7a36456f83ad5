/*
 * Declares the empty PaginationColorSet object, the receiver for activeColor in
 * PaginationColors.kt.
 */
package app.ui.colors

object PaginationColorSet {
}
