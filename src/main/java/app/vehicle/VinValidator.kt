package app.vehicle

/**
 * Validator for 17 character vehicle identification numbers.
 * In short, they must be 17 characters long, made of uppercase letters and digits, and can't make use of letters I, O, and Q.
 */
object VinValidator {

    @JvmStatic
    fun isInvalid(inputVin: String?): Boolean = !isValid(inputVin)

    @JvmStatic
    fun isValid(inputVin: String?): Boolean =
        classifyVin(inputVin) == VinClassification.Valid

    fun classifyVin(inputVin: String?): VinClassification {
        // Null is reported as Invalid instead of throwing.
        if (inputVin == null) {
            return VinClassification.Invalid
        }

        // Letters I, O and Q are excluded by the ranges, and lowercase input never matches.
        val regex = Regex("^[A-HJ-NPR-Z0-9]{17}$")
        return if (regex.matches(inputVin)) {
            VinClassification.Valid
        } else {
            VinClassification.Invalid
        }
    }
}
