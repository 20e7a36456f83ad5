package app.refine.format

/**
 * Formats range values (e.g. "100,200") for display.
 */
object RangeFormatter {

    private const val FORMAT_FROM_LABEL = "From"
    private const val FORMAT_UPTO_LABEL = "Under"
    private const val FORMAT_ANY_LABEL = "Any"

    /**
     * Formats min and max range values; a value of -1 or less means that bound is not set.
     */
    fun formatRange(rangeFrom: Int, rangeTo: Int): String {
        // Zero counts as a set bound. For example, (0, 50) gives "0 - 50", (5, -1) gives "From 5"
        // and (-1, -1) gives "Any".
        return if (rangeFrom > -1 && rangeTo > -1)
            String.format("%d - %d", rangeFrom, rangeTo)
        else if (rangeTo <= -1 && -1 < rangeFrom)
            String.format("%s %d", FORMAT_FROM_LABEL, rangeFrom)
        else if (rangeFrom <= -1 && -1 < rangeTo)
            String.format("%s %d", FORMAT_UPTO_LABEL, rangeTo)
        else
            FORMAT_ANY_LABEL
    }

    /**
     * Takes a range string e.g. (100,200) and produces a formatted string.
     */
    fun parseRange(rangeString: String?): String {
        // rangeString may be empty or only one value
        // the entries are numbers but are stored as strings and can be left out
        // rangeString might consist of commas only e.g. ','

        if (rangeString == null || rangeString.isEmpty()) {
            return formatRange(-1, -1)
        }

        // ",200" splits to ["", "200"]. The empty first entry becomes -1, which gives "Under 200".
        val split = rangeString.split(",")

        // Drop trailing empty entries (a left out last entry makes it an open range).
        val lastIndexOfFirstEntry = split.indexOfLast { it.isNotEmpty() }
        // "100,," keeps ["100"], which gives "From 100". For ",," indexOfLast returns -1, so
        // take(0) leaves nothing.
        val rangeValues = split.take(lastIndexOfFirstEntry + 1)

        if (rangeValues.isEmpty()) { // All values are empty
            return formatRange(-1, -1)
        }

        // Create ranges if possible
        val rangeMinAtIndex0 = rangeValues[0].toIntOrNull() ?: -1
        // A non-numeric or missing entry counts as unset. Entries after the second are ignored.
        val rangeMaxAtIndex1 = if (rangeValues.size >= 2) rangeValues[1].toIntOrNull() ?: -1 else -1
        return formatRange(rangeMinAtIndex0, rangeMaxAtIndex1)
    }

}
