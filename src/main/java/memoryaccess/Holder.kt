/*
 * Declares a singleton object that has no members or state.
 */
package memoryaccess

object Holder
