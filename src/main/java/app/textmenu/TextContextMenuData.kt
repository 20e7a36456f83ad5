/*
 * Holds an ordered list of menu entries, with a shared EMPTY instance.
 */
package app.textmenu

internal class TextContextMenuData(val components: List<TextContextMenuEntry>) {
	companion object {
		val EMPTY : TextContextMenuData = TextContextMenuData(emptyList())
	}

	override fun toString(): String {
		// Puts each entry on its own tab-indented line inside brackets; an empty list gives
		// "[\n\t\n]".
		val listAsString = components.joinToString("\n\t", "[\n\t", "\n]")
		return "TextContextMenuData(components=" + listAsString + ")"
	}
}
