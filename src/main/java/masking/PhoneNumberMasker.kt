package masking

/**
 * Hides a phone number for display, keeping only its last three digits: "0412 345 678" becomes
 * "**** *** 678". Separators stay where they are; a number with three digits or fewer is returned
 * unchanged.
 */
object PhoneNumberMasker {
    private const val VISIBLE_DIGITS = 3

    fun mask(phoneNumber: String): String {
        val digitCount = phoneNumber.count { it.isDigit() }
        if (digitCount <= VISIBLE_DIGITS) return phoneNumber
        var digitsSeen = 0
        return buildString {
            phoneNumber.forEach { c ->
                if (c.isDigit()) {
                    digitsSeen++
                    append(if (digitsSeen <= digitCount - VISIBLE_DIGITS) '*' else c)
                } else {
                    append(c)
                }
            }
        }
    }
}
