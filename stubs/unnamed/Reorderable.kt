// Stand-in for the reorderable lazy grid of the unserved drag-to-reorder list library: the grid's
// state, the modifiers that let an item be held and dragged, and the item that tells whether it is
// being dragged. Dropping a held item onto another calls onMove with both positions, when
// canDragOver lets the other take it; a tap on the held area calls its own handler.
package unnamed

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput

class ReorderableLazyGridState(
    val gridState: LazyGridState,
    private val onMove: (ItemPosition, ItemPosition) -> Unit,
    private val canDragOver: (ItemPosition, ItemPosition) -> Boolean,
) {
    var draggingKey by mutableStateOf<Any?>(null)
        private set

    internal fun start(key: Any?) {
        draggingKey = key
    }

    /** Drops the held item at [at] (in the held item's own coordinates) onto the item found there. */
    internal fun drop(at: Offset) {
        val items = gridState.layoutInfo.visibleItemsInfo
        val from = items.firstOrNull { it.key == draggingKey }
        draggingKey = null
        if (from == null) return
        val x = from.offset.x + at.x
        val y = from.offset.y + at.y
        val to = items.firstOrNull {
            it.key != from.key && x >= it.offset.x && x < it.offset.x + it.size.width &&
                y >= it.offset.y && y < it.offset.y + it.size.height
        } ?: return
        val fromPosition = ItemPosition(from.index, from.key)
        val toPosition = ItemPosition(to.index, to.key)
        if (canDragOver(toPosition, fromPosition)) onMove(fromPosition, toPosition)
    }
}

@Composable
fun rememberReorderableLazyGridState(
    onMove: (ItemPosition, ItemPosition) -> Unit,
    canDragOver: (ItemPosition, ItemPosition) -> Boolean,
): ReorderableLazyGridState {
    val gridState = rememberLazyGridState()
    return remember(gridState) { ReorderableLazyGridState(gridState, onMove, canDragOver) }
}

fun Modifier.reorderable(state: ReorderableLazyGridState): Modifier = this

private val LocalItemKey = compositionLocalOf<Any?> { null }

@Composable
fun ReorderableItem(state: ReorderableLazyGridState, key: Any?, content: @Composable (Boolean) -> Unit) {
    CompositionLocalProvider(LocalItemKey provides key) {
        content(state.draggingKey == key)
    }
}

fun Modifier.detectReorder(state: ReorderableLazyGridState, onTap: () -> Unit): Modifier = composed {
    val key = LocalItemKey.current
    var last by remember { mutableStateOf(Offset.Zero) }
    pointerInput(state, key) {
        detectTapGestures(onTap = { onTap() })
    }.pointerInput(state, key) {
        detectDragGesturesAfterLongPress(
            onDragStart = { last = it; state.start(key) },
            onDragEnd = { state.drop(last) },
            onDragCancel = { state.start(null) },
            onDrag = { change, _ -> last = change.position },
        )
    }
}
