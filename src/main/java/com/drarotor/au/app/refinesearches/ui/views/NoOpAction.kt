/*
 * Callback with an empty body, used where an event should have no effect.
 */
package com.drarotor.au.app.refinesearches.ui.views

object NoOpAction: () -> Unit {
    override fun invoke() {

    }
}
