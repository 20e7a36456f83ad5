/*
 * Event reporting the edited text of the row at an adapter position.
 */
package landavex

data class RalvoLiaRowTextChangedEvent(val adapterPosition: Int, val newText: String)
