package input.pointer

import android.view.MotionEvent

/**
 * Translate a MotionEvent's actionMasked into a [PointerEventType]. Only ACTION_DOWN, ACTION_UP
 * and ACTION_MOVE are translated; every other action becomes [PointerEventType.Other].
 */
fun fromActionMasked(actionMasked: Int): PointerEventType {
    // ACTION_POINTER_DOWN, ACTION_POINTER_UP and ACTION_CANCEL all map to Other, never to Press or
    // Release.
    return when(actionMasked) {
        MotionEvent.ACTION_DOWN -> PointerEventType.Press
        MotionEvent.ACTION_UP -> PointerEventType.Release
        MotionEvent.ACTION_MOVE -> PointerEventType.Move
        else -> PointerEventType.Other
    }
}
