/*
 * Holds a slot table and pulls nested movable content out of it. extractNestedStates drops
 * references whose anchors aren't in this table and sorts the rest by anchor index. It then walks
 * one writer through the table, leaving and entering groups so that the writer sits on each anchor
 * before its content is captured. The shown helpers only move the writer forward, which is why the
 * sort is needed. The writer is closed as failed if anything throws and as successful otherwise.
 */
package androidx.compose.runtime

import androidx.collection.MutableObjectList
import androidx.collection.ObjectList
import androidx.collection.ObjectObjectMap
import androidx.collection.emptyObjectObjectMap
import androidx.collection.mutableObjectObjectMapOf
import androidx.compose.runtime.collection.fastSortedBy

internal class MovableContentState(internal val slotTable: SlotTable) {

    fun extractNestedStates(
        applier: Applier<*>,
        references: ObjectList<MovableContentStateReference>,
    ): ObjectObjectMap<MovableContentStateReference, MovableContentState> {
        val filteredReferences =
            if (references.any { it.anchor !in slotTable }) {
                MutableObjectList<MovableContentStateReference>().also { output ->
                    references.forEach { reference ->
                        if (reference.anchor in slotTable) {
                            output += reference
                        }
                    }
                }
            } else references

        val referencesToExtract =
            filteredReferences.fastSortedBy { slotTable.anchorIndexOf(it.anchor) }
        // Returns before a writer is opened, so an empty or fully filtered list never touches the
        // table.
        if (referencesToExtract.isEmpty()) return emptyObjectObjectMap()
        val result = mutableObjectObjectMapOf<MovableContentStateReference, MovableContentState>()
        val writer = slotTable.openWriter()
        try {
            referencesToExtract.forEach { reference ->
                val anchorIndex = writer.anchorIndex(reference.anchor)
                // The writer is brought into the anchor's parent group first, so that advanceBy
                // can step across that parent's children.
                val groupIndex = writer.parent(anchorIndex)

                skipGroupsBefore(writer, groupIndex)
                seekToGroup(writer, groupIndex)
                // After entering the parent, currentGroup is the first child. For example, if
                // currentGroup is 10 and the anchor is 13, the writer advances by 3.
                writer.advanceBy(anchorIndex - writer.currentGroup)
                val capturedState =
                    captureMovableContent(reference.content, reference, writer, applier)
                result[reference] = capturedState
            }
            // No group ends after Int.MAX_VALUE, so this closes every group that is still open
            // before the writer is closed.
            skipGroupsBefore(writer, Int.MAX_VALUE)
        } catch (e: Throwable) {
            writer.close(successful = false)
            throw e
        }
        writer.close(successful = true)

        return result
    }

    companion object {
        // Leaves every enclosing group that ends at or before the given index
        private fun skipGroupsBefore(writer: SlotWriter, index: Int) {
            // A parent of -1 means the writer is at the root, so the loop stops there.
            while (writer.parent >= 0 && writer.currentGroupEnd <= index) {
                writer.skipToGroupEnd()
                writer.endGroup()
            }
        }

        // Moves the writer into the group at the given index
        private fun seekToGroup(writer: SlotWriter, index: Int) {
            skipGroupsBefore(writer, index)
            while (writer.currentGroup != index && !writer.atEnd) {
                // When the target index is before the current group's end, the target lies inside
                // that group, so the writer enters it. Otherwise the whole group is skipped.
                if (index < writer.groupEndOf()) {
                    writer.enterGroup()
                    continue
                }
                writer.skipGroup()
            }
            // Reaching the end without landing on the index means the table does not have the
            // expected structure.
            if (writer.currentGroup != index) invalidSlotTable("Unexpected slot table structure")
            writer.enterGroup()
        }
    }
}
