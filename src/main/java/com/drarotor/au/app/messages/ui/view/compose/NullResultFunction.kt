/*
 * Function object that ignores its argument and always returns null.
 */
package com.drarotor.au.app.messages.ui.view.compose

object NullResultFunction : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
