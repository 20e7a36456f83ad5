/*
 * Describes one form input: type, label, current value and error flag are required, while the
 * other flags and placeholder have defaults.
 */
package com.ebay.app.domain.vip.ui.views.enquireform

data class InputField(
    val type: InputType,
    val label: String,
    val value: String,
    val isError: Boolean,
    val isLocationSelected: Boolean = false,
    val isChecked: Boolean = false,
    val isDisabled: Boolean = false,
    val isRequired: Boolean = false,
    val placeholder: String = ""
)
