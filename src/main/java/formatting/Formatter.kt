/*
 * Sealed root type, so every implementation must live in this package and module.
 */
package formatting

sealed interface Formatter<in T: Any>
