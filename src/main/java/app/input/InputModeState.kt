/*
 * Holds the current input mode in Compose state, so composables reading nowInputMode recompose
 * when setInputMode replaces it.
 */
package app.input

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class InputModeState(initialInputMode: InputMode, private val onRequestInputModeChange: (InputMode) -> Boolean) :
    InputModeProvider {
    private val inputMode: MutableState<InputMode> = mutableStateOf(initialInputMode)

    override val nowInputMode: InputMode
        get() = inputMode.value

    fun setInputMode(inputMode: InputMode) {
        this.inputMode.value = inputMode
    }
}
