/*
 * Declares handlers for press and release pointer events, each returning a Boolean.
 */
package input.pointer

import androidx.compose.ui.node.f_2

interface PointerEventHandler: f_2 {
    fun handleDown(event: PointerEvent): Boolean
    fun handleUp(event: PointerEvent): Boolean
}
