package model

/**
 * One row of a two-level refine list: a top-level item (no parentId) or a child of one. Filtering
 * matches the label and keywords; selected is toggled as the list is filtered or an item tapped.
 */
class CategorySelection(
    val id: String,
    val label: String,
    val parentId: String?,
    val keywords: String?,
    var selected: Boolean
)
