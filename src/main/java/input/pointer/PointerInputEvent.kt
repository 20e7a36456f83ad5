/*
 * Holds one pointer event's position, uptime in milliseconds, type and source MotionEvent.
 */
package input.pointer

import android.view.MotionEvent

class PointerInputEvent(
    private val position: Long,
    private val uptimeMillis: Long,
    private val type: PointerEventType,
    private val nativeEvent: MotionEvent, // pointer event source
): PointerEvent
