package com.ebay.app.syi.remote.viewdataprovider.viewdata

/**
 * The type of rule
 */
enum class RuleType {
    /**
     * Declaration order sets ordinal values, so reordering changes ordinal and compareTo results.
     */
    MustMatch,
    MustNotMatch
}
