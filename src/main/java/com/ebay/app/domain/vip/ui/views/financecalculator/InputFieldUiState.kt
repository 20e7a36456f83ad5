package com.ebay.app.domain.vip.ui.views.financecalculator

/**
 * State for the Finance Calculator input fields.
 * This state is used to manage the UI state of the finance calculator input fields.
 * @property type The type of input field.
 * @property label The label to display above the input field.
 * @property inputValue The current value of the input field.
 * @property errorMessage The error message to display if the input is invalid.
 * @property isFocused Whether the input field is currently focused.
 */
data class InputFieldUiState(
    val type: InputFieldType = InputFieldType.NONE,
    val label: String = "",
    val inputValue: String = "",
    val errorMessage: String = "",
    val isFocused: Boolean = false,
)
