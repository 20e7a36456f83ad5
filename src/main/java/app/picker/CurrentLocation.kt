/*
 * Holds the id and name of the current location, and either may be null.
 */
package app.picker

data class CurrentLocation(val id: String?, val name: String?)
