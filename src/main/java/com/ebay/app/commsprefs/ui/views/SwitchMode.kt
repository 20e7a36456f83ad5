/*
 * Says which kind of preference a switch controls: push or email.
 */
package com.ebay.app.commsprefs.ui.views

internal enum class SwitchMode {
    PUSH,
    EMAIL
}
