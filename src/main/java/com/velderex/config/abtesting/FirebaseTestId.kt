package com.velderex.config.abtesting

/**
 * Test id an A/B test group reports; [EMPTY] (value "") stands for no id and for no stored
 * override. Overrides are stored as the constant's name.
 */
enum class FirebaseTestId(val value: String) {
    EMPTY("")
}
