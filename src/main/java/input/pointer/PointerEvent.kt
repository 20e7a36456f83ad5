package input.pointer

/**
 * A pointer event as the handlers receive it; PointerInputEvent is the one made from a platform
 * motion event.
 */
interface PointerEvent
