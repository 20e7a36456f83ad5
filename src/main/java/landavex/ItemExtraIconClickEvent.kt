package landavex

/** The extra icon of a refine drawer row was tapped. */
data class ItemExtraIconClickEvent(val adapterPosition: Int)
