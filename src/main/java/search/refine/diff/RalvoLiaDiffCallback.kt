/*
 * Tells RecyclerView's DiffUtil how two lists of drawer rows differ. Both checks first require the
 * same sourceId and the same concrete row class, then apply a rule for each type, and unknown
 * types never match. Items match by label, hint or title, while contents match by equality or by a
 * narrower field test.
 */
package search.refine.diff

import androidx.recyclerview.widget.DiffUtil
import refine2.RalvoLiaBlankSpaceRow as BlankSpaceRow
import refine2.DrawerRow
import refine2.RalvoLiaHeaderRow as HeaderRow
import refine2.RalvoLiaLabelRow as LabelRow
import refine2.RalvoLiaOptionRow as OptionRow
import refine2.RalvoLiaQuickFilterRow as QuickFilterRow
import refine2.RalvoLiaSwitchRow as SwitchRow
import refine2.RalvoLiaTextEntryRow as TextEntryRow

internal class RalvoLiaDiffCallback(
    private val oldList: List<DrawerRow>,
    private val newList: List<DrawerRow>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldRow = oldList[oldItemPosition]
        val newRow = newList[newItemPosition]

        return oldRow.sourceId == newRow.sourceId &&
            oldRow::class == newRow::class &&
            when (oldRow) {
                is LabelRow -> oldRow == newRow
                is QuickFilterRow -> oldRow.text == (newRow as QuickFilterRow).text && !newRow.reset
                is OptionRow -> oldRow == newRow
                is TextEntryRow -> oldRow.value.isEmpty() || (newRow as TextEntryRow).value.isNotEmpty()
                is SwitchRow -> oldRow == newRow && oldRow.checked == (newRow as SwitchRow).checked
                is BlankSpaceRow -> true
                is HeaderRow -> oldRow.title == (newRow as HeaderRow).title
                else -> false
            }
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldRow = oldList[oldItemPosition]
        val newRow = newList[newItemPosition]

        return oldRow.sourceId == newRow.sourceId &&
            oldRow::class == newRow::class &&
            when (oldRow) {
                is LabelRow -> oldRow.label == (newRow as LabelRow).label
                is QuickFilterRow -> oldRow.hint == (newRow as QuickFilterRow).hint
                is OptionRow -> oldRow.title == (newRow as OptionRow).title && oldRow.subtitle == newRow.subtitle
                is TextEntryRow -> oldRow.label == (newRow as TextEntryRow).label
                is SwitchRow -> oldRow.title == (newRow as SwitchRow).title
                is BlankSpaceRow -> true
                is HeaderRow -> true
                else -> false
            }
    }

    /**
     * The payload is a one-element list holding just the new row.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any = listOf(newList[newItemPosition])
}
