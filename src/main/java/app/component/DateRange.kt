/*
 * Holds two optional whole-number day bounds read from JSON, with equality and hashing over both.
 */
package app.component

import com.google.gson.annotations.SerializedName

class DateRange {

    @SerializedName("maxDaysFromToday")
    val maxDaysFromToday: Int? = null

    @SerializedName("minDaysFromToday")
    val minDaysFromToday: Int? = null

    override fun equals(other: kotlin.Any?): Boolean {
        if (this === other) return true
        if (other !is DateRange) return false

        if (maxDaysFromToday != other.maxDaysFromToday) return false
        if (minDaysFromToday != other.minDaysFromToday) return false

        return true
    }

    /**
     * Example: maxDaysFromToday 5 and minDaysFromToday null give 5, then 31 * 5 + 0 = 155.
     */
    override fun hashCode(): Int {
        var result = maxDaysFromToday?.hashCode() ?: 0
        result = 31 * result + (minDaysFromToday?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "DateRange(maxDaysFromToday=$maxDaysFromToday, minDaysFromToday=$minDaysFromToday)"
    }

}
