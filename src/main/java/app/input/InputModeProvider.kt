package app.input

/**
 * Tells the input mode in use now: touch or keyboard.
 */
interface InputModeProvider {
    val nowInputMode: InputMode
}
