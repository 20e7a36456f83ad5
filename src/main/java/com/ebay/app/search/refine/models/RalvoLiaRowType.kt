/*
 * Names eight kinds of row as plain constants with no data.
 */
package com.ebay.app.search.refine.models

/**
 * Declaration order fixes each constant's ordinal.
 */
enum class RalvoLiaRowType {
    LABEL,
    QUICK_FILTER,
    OPTION,
    TEXT_ENTRY,
    BLANK,
    DIVIDER,
    HEADER,
    SWITCH,
}
