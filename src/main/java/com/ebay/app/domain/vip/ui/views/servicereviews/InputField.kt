/*
 * Holds an input's current text alongside an error message for display.
 */
package com.ebay.app.domain.vip.ui.views.servicereviews

data class InputField(val text: String = "", val errorMessage: String = "")
