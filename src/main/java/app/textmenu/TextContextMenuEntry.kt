/*
 * Base type for context menu entries, each carrying a key of any type.
 */
package app.textmenu

internal abstract class TextContextMenuEntry(val key: Any)
