/*
 * A clickable menu entry with a label, an integer icon and a click callback; toString leaves out
 * the callback.
 */
package app.textmenu

internal class TextContextMenuItem(key: Any, val label: String, val leadingIcon: Int, val onClick: ((ItemScope) -> Unit)) : TextContextMenuEntry(key) {
	override fun toString(): String {
		return "TextContextMenuItem(key=" + key + ", label=\"" + label + "\", leadingIcon=" + leadingIcon + ")"
	}
}
