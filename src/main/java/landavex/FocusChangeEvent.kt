package landavex

/** A text field of a refine drawer row gained focus. */
data class FocusChangeEvent(val adapterPosition: Int)
