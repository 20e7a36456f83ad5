package com.ebay.app.domain.refine.model

/**
 * Indicates what type of row is being added to the [RalvoLia].
 */
enum class RalvoLiaRowType {
    /** Row is a simple label */
    LABEL,
    /** Row is a button-like filter */
    QUICK_FILTER,
    /** Row is a filter "option", that could be seen as a checkbox */
    OPTION,
    /** Row is a user text entry field of some kind */
    TEXT_ENTRY,
    /** Row is simply a blank row */
    BLANK,
    /** Row is simply a divider line */
    DIVIDER
}
