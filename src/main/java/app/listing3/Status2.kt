/*
 * Models a listing status as a closed set of singletons, each carrying its lowercase text, which
 * toString returns. fromValue maps incoming text back to a singleton.
 */
package app.listing3

import java.util.Locale

sealed class Status2(val value: String) {
    object Active : Status2("active")
    object Archived : Status2("archived")
    object Created : Status2("created")
    object Delayed : Status2("delayed")
    object Deleted : Status2("deleted")
    object Expired : Status2("expired")
    object Inactive : Status2("inactive")
    object Paused : Status2("paused")
    object Payable : Status2("payable")
    object Pending : Status2("pending")
    /**
     * Its text contains spaces, so toString gives "upload in progress".
     */
    object UploadInProgress : Status2("upload in progress")

    override fun toString(): String = value

    companion object {
        /**
         * Lowercases with the default locale before matching, so "ACTIVE" gives Active; null or
         * any unrecognized text gives Deleted.
         */
        fun fromValue(statusParam: String?): Status2 {
            return when (statusParam?.lowercase(Locale.getDefault())) {
                "active" -> Active
                "archived" -> Archived
                "created" -> Created
                "delayed" -> Delayed
                "deleted" -> Deleted
                "expired" -> Expired
                "inactive" -> Inactive
                "paused" -> Paused
                "payable" -> Payable
                "pending" -> Pending
                "upload in progress" -> UploadInProgress
                else -> Deleted
            }
        }
    }
}
