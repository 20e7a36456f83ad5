package landavex

/** A refine drawer row was tapped; the position is the row's adapter position at tap time. */
data class ItemClickEvent(val adapterPosition: Int)
