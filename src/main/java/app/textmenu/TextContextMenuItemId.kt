/*
 * Equality and hash depend only on the wrapped int, so two ids with the same int are equal and
 * share a hash.
 */
package app.textmenu

internal class TextContextMenuItemId(private val id: Int) {
	override fun equals(other: Any?): Boolean {
		if(other !is TextContextMenuItemId) {
			return false
		}
		return id == other.id
	}

	override fun hashCode(): Int {
		return id
	}
}
