/*
 * Declares an empty singleton that the icon extension properties hang from.
 */
package app.icons

object IconScope
