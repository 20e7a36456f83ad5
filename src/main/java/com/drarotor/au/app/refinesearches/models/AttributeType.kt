package com.drarotor.au.app.refinesearches.models

/**
 * Distinct from the nested AttributeData.AttributeType; code in this package must qualify which
 * one it means.
 */
enum class AttributeType {
    DROP_DOWN,
    SIMPLE_LIST,
    MULTILEVEL_LIST,
    TEXT_ENTRY,
    DOUBLE_TEXT_ENTRY
}
