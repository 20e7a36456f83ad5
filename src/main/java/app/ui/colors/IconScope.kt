/*
 * Empty object with no fields or functions, usable as an extension receiver.
 */
package app.ui.colors

object IconScope
