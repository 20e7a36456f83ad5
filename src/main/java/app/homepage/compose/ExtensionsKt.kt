/*
 * Holds two helpers. toActivity walks a chain of wrapped contexts to find the hosting activity.
 * isScrollingUp reports the scroll direction of a lazy list.
 */
package app.homepage.compose

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

fun Context.toActivity(): ComponentActivity? =
    this as? ComponentActivity ?: (this as? ContextWrapper)?.baseContext?.toActivity()

@Composable
fun LazyListState.isScrollingUp(): Boolean {
    var previousIndex by remember(this) { mutableStateOf(firstVisibleItemIndex) }
    var previousOffset by remember(this) { mutableStateOf(firstVisibleItemScrollOffset) }

    return remember(this) {
        derivedStateOf {
            // A change in the first visible item decides the direction: moving from item 3 to item
            // 2 counts as up. Within the same item, an equal or smaller offset counts as up, so a
            // list at rest reports true.
            val isScrollingUp = if (previousIndex != firstVisibleItemIndex) {
                previousIndex > firstVisibleItemIndex
            } else {
                previousOffset >= firstVisibleItemScrollOffset
            }

            // The remembered values are overwritten inside the derived computation, so each change
            // is compared with the one just before it.
            previousIndex = firstVisibleItemIndex
            previousOffset = firstVisibleItemScrollOffset

            isScrollingUp
        }
    }.value
}
