/*
 * Five named states, two of them separating an initial view with a pin from one without.
 */
package com.belrevex.messageBox.meetme.hub.locationPicker

internal enum class MapState {
    INITIAL_WITH_PIN,
    INITIAL_WITHOUT_PIN,
    OTHER,
    ADDRESS_FROM_COORDINATES,
    COORDINATES_FROM_ADDRESS;
}
