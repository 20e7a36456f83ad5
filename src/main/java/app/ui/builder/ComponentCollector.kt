/*
 * Collects context-menu entries and filter predicates in call order, then build turns them into
 * TextContextMenuData. Separators are tidied so that none leads, two never sit together and none
 * trails. Every non-separator entry must pass all filters to be kept.
 */
package app.ui.builder

import androidx.collection.MutableObjectList
import app.textmenu.ComponentConstants
import app.textmenu.TextContextMenuData
import app.textmenu.TextContextMenuEntry

class ComponentCollector {
    private val components: MutableObjectList<TextContextMenuEntry> = MutableObjectList<TextContextMenuEntry>()

    private val filters: MutableObjectList<(TextContextMenuEntry) -> Boolean> =
        MutableObjectList<(TextContextMenuEntry) -> Boolean>()

    fun addComponent(component: TextContextMenuEntry) {
        this.components.add(component)
    }

    fun addFilter(filter: (TextContextMenuEntry) -> Boolean) {
        this.filters.add(filter)
    }

    /**
     * For [SEP, A, SEP, SEP, B, SEP] with no filters, the first SEP is dropped and A is added. One
     * SEP is kept, the next is collapsed, and B is added. The final SEP is removed at the end,
     * giving [A, SEP, B].
     */
    fun build(): TextContextMenuData {
        val result = MutableObjectList<TextContextMenuEntry>()
        var canAddSeparator = true
        var lastAdded: TextContextMenuEntry? = null
        this.components.forEach { potentialEntry ->
            // Separators before the first processed entry are dropped
            val shouldSkip = canAddSeparator && potentialEntry == ComponentConstants.SEPARATOR

            if (!shouldSkip) {
                // Consecutive separators collapse; other entries must pass every filter
                val filteredOut = if (potentialEntry.isSeparator() && lastAdded.isSeparator()) {
                    true
                } else {
                    if (!potentialEntry.isSeparator()) {
                        this.filters.any { filterFunc -> !filterFunc.invoke(potentialEntry) }
                    } else {
                        false
                    }
                }

                if (!filteredOut) {
                    result.add(potentialEntry)
                    lastAdded = potentialEntry
                }
                // Cleared after any processed entry, even a filtered one, so later separators are
                // no longer dropped as leading.
                canAddSeparator = false
            }
        }

        // A trailing separator is removed
        val lastEntry = result.lastOrNull()
        if (lastEntry.isSeparator()) {
            // One removal is enough because consecutive separators were already collapsed.
            result.removeAt(result.lastIndex)
        }

        return TextContextMenuData(result.asList())
    }

    fun addSeparator() {
        this.components.add(ComponentConstants.SEPARATOR)
    }
}
