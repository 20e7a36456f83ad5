/*
 * Stores the negation of each received flag in errorState: true stores false, false stores true.
 */
package com.drarotor.au.app.refinesearches.ui.views

import androidx.compose.runtime.MutableState

class ErrorFlagSetter(private val errorState: MutableState<Boolean>): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
       errorState.value = !p1
    }
}
