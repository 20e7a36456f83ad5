/*
 * Three outcomes for validating input: no error, a missing required field, or invalid input.
 */
package com.belrevex.messageBox.meetme.hub.locationPicker

internal enum class InputError {
    NONE, MISSING_REQUIRED_FIELD, INVALID_INPUT
}
