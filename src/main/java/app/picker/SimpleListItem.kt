/*
 * Holds a plain id, name and parent triple, and any of them may be null.
 */
package app.picker

data class SimpleListItem(val id: String?, val name: String?, val parent: String?)
