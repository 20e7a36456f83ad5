/*
 * Holds one test group: a bucket plus its label and identifiers, all fixed at construction.
 * Equality, hashing and toString all cover the same five fields, so two groups built with equal
 * values behave as one key in sets and maps.
 */
package app.abtesting

import com.velderex.abtesting.firebase.FirebaseBucketName
import com.velderex.config.abtesting.FirebaseTestId

class FirebaseTestGroup(
    val bucket: FirebaseBucketName,
    val abLabel: String = "",
    private val ptg: String = "",
    private val channelId: String = "",
    private val testId: FirebaseTestId = FirebaseTestId.EMPTY
) {
    /**
     * Two groups are equal only when every one of the five fields matches, including the private
     * ones.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirebaseTestGroup) return false

        if (bucket != other.bucket) return false
        if (abLabel != other.abLabel) return false
        if (ptg != other.ptg) return false
        if (channelId != other.channelId) return false
        if (testId != other.testId) return false

        return true
    }

    /**
     * Mixes the same five fields with the usual multiply-by-31 step, so equal groups always
     * produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = bucket.hashCode()
        result = 31 * result + abLabel.hashCode()
        result = 31 * result + ptg.hashCode()
        result = 31 * result + channelId.hashCode()
        result = 31 * result + testId.hashCode()
        return result
    }

    override fun toString(): String {
        return "FirebaseTestGroup(bucket=$bucket, abLabel=$abLabel, ptg=$ptg, channelId=$channelId, testId=$testId)"
    }
}
