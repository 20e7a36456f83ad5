/*
 * Inline Int wrapper with two preset values, touch (1) and keyboard (2), exposed through
 * factories.
 */
package app.input

@JvmInline
value class InputMode internal constructor(private val rawValue: Int) {
    override fun toString(): String {
        // Any other raw value from the internal constructor prints Error.
        return when (this) {
            touch -> "Touch"
            keyboard -> "Keyboard"
            else -> "Error"
        }
    }

    companion object {
        private val touch = InputMode(1)
        private val keyboard = InputMode(2)

        fun createTouch(): InputMode {
            return InputMode.touch
        }

        fun createKeyboard(): InputMode {
            return InputMode.keyboard
        }
    }
}
