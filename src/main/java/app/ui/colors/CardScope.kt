/*
 * Singleton object without members, so it carries no data of its own.
 */
package app.ui.colors

object CardScope
