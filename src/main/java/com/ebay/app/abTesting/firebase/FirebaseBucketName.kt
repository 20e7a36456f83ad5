/*
 * Lists the buckets a Firebase A/B test can be in; equalsAny checks membership among several.
 */
package com.ebay.app.abTesting.firebase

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

    fun equalsAny(vararg items: FirebaseBucketName) = items.any { it == this }
}
