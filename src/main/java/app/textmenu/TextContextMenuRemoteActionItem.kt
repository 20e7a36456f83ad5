/*
 * A menu entry that pairs a TextClassification with an integer index; toString prints the key, the
 * classification and the index.
 */
package app.textmenu

import android.view.textclassifier.TextClassification

internal class TextContextMenuRemoteActionItem(key: Any, val textClassification: TextClassification, val index: Int) : TextContextMenuEntry(key) {
	override fun toString(): String {
		return "TextContextMenuRemoteActionItem(key=" + key + ", textClassification=" + textClassification + ", index=" + index + ")"
	}
}
