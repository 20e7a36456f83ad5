package currentlocation

/**
 * Processes the device's current location.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none.
 */
class CurrentLocationProcessor
