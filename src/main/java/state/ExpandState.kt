package state

/**
 * Which part of the location picker shows: the loading screen before the first load (Initial),
 * the full tree (Expanded), the recent locations (Collapsed), the filtered list while typing
 * (Hidden) and the list around a location found by GPS (Selected).
 */
enum class ExpandState {
    Initial,
    Hidden,
    Expanded,
    Collapsed,
    Selected
}
