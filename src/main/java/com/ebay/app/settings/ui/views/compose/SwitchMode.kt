/*
 * Declares exactly two switch modes, PUSH and EMAIL, with no extra data.
 */
package com.ebay.app.settings.ui.views.compose

enum class SwitchMode {
    PUSH, EMAIL
}
