/*
 * Holds one Firebase test assignment; every field except bucket has an empty default.
 */
package com.ebay.app.abTesting.firebase

import com.velderex.config.abtesting.FirebaseTestId

data class FirebaseTestGroup(
    val bucket: FirebaseBucketName,
    val abLabel: String = "",
    val ptg: String = "",
    val channelId: String = "",
    val testId: FirebaseTestId = FirebaseTestId.EMPTY,
)
