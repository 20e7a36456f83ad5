/*
 * Pairs a gatekeeper name with its on/off value; equality compares both fields.
 */
package app.syi.gatekeeper

data class GateKeeper(val name: String, val value: Boolean)
