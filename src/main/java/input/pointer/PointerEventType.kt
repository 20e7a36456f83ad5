package input.pointer

/**
 * The private constructor limits instances to the four constants below.
 */
@JvmInline
value class PointerEventType private constructor(private val value: Int) {
    companion object {
        // Any action that is not a press, release or move
        val Other: PointerEventType = PointerEventType(0)
        val Press: PointerEventType = PointerEventType(1)
        val Release: PointerEventType = PointerEventType(2)
        val Move: PointerEventType = PointerEventType(3)
    }
}
