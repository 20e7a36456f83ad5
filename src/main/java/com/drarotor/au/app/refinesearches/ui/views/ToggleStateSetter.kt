/*
 * Stores the negation of each received flag in errorState, the same as ErrorFlagSetter.
 */
package com.drarotor.au.app.refinesearches.ui.views

import androidx.compose.runtime.MutableState

class ToggleStateSetter(private val errorState: MutableState<Boolean>): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        errorState.value = !p1
    }
}
