/*
 * Bucket values: an ON and TRACKING pair for letters A through E, plus OFF.
 */
package com.velderex.abtesting.firebase

/**
 * Possible bucket values.
 */
enum class FirebaseBucketName {
    A_ON,
    A_TRACKING,
    B_ON,
    B_TRACKING,
    C_ON,
    C_TRACKING,
    D_ON,
    D_TRACKING,
    E_ON,
    E_TRACKING,
    OFF;

    /**
     * Checks identity against each argument; no arguments returns false.
     */
    inline fun equalsAny(vararg items: FirebaseBucketName): Boolean {
        items.forEach {
            if (it === this) return true
        }
        return false
    }
}
