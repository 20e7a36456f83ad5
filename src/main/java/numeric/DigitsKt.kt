package numeric

internal fun Char.isAsciiDigit(): Boolean = this in '0'..'9'

internal fun Char.digitValue(): Int = code - '0'.code

/**
 * Shortens a signed year written with leading zeroes to ten digits by removing zeroes after the sign.
 * The [input] is returned unchanged unless it is long enough, starts with '+' or '-', its year
 * ends at index 12 or later, and fewer than 12 characters lie between the last leading zero and
 * the end of the year.
 *
 * @param minStringLengthAfterYear the minimum length of `input` after the year. It's 6 for
 * [normalizeYear] and 12 for [normalizeExpandedYear].
 */
private fun stripLeadingZeros(input: String, minStringLengthAfterYear: Int): String {
    if (input.length < minStringLengthAfterYear + 12) {
        return input
    }
    if (input[0] !in "+-")
        return input

    val yearEnd = input.indexOf('-', startIndex = 1)

    if (yearEnd < 12) {
        return input
    }

    // i ends on the last leading zero after the sign
    var i = 0
    while (true) {
        // The '-' at yearEnd is not '0', so this scan stops there at the latest and stays in
        // range.
        if (input[i + 1] != '0')
            break
        i++
    }
    // A gap of 11 or less means at most ten significant digits, so the cut below removes only
    // zeroes.
    if (yearEnd-i >= 12) {
        return input
    }
    // Keeps the ten characters before yearEnd, e.g. "+000000002024-01-01" (yearEnd 13, i 8)
    // becomes "+0000002024-01-01".
    return input.removeRange(1, yearEnd - 10)
}

internal fun normalizeYear(input: String): String = stripLeadingZeros(input.toString(), 6)
internal fun normalizeExpandedYear(input: String): String = stripLeadingZeros(input.toString(), 12)
