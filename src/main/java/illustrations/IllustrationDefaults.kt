/*
 * Empty singleton that only serves as the receiver for the illustration lookup extension
 * functions.
 */
package illustrations

object IllustrationDefaults
