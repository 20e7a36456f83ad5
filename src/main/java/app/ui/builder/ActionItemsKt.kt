/*
 * Kotlin extension helpers that wrap menu item arguments in a TextContextMenuItem or a
 * TextContextMenuRemoteActionItem and queue it on a ComponentCollector in call order.
 */
package app.ui.builder

import android.view.textclassifier.TextClassification
import app.textmenu.ItemScope
import app.textmenu.TextContextMenuItem
import app.textmenu.TextContextMenuRemoteActionItem

fun ComponentCollector.addClickableItem(
    key: Any,
    label: String,
    leadingIcon: Int = 0,
    onClick: (ItemScope) -> Unit
) {
    this.addComponent(TextContextMenuItem(key, label, leadingIcon, onClick))
}

fun ComponentCollector.addTextClassificationItem(key: Any, textClassification: TextClassification, index: Int) {
    this.addComponent(TextContextMenuRemoteActionItem(key, textClassification, index))
}
