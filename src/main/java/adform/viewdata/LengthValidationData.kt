/*
 * Picks a soft length-validation stage for a text length: the first stage whose length exceeds it,
 * else the last. An empty list throws.
 */
package adform.viewdata

data class LengthValidationData(val lengthValidationItems: List<LengthValidationStageData>) {
    fun findForLength(textLength: Int): LengthValidationStageData {
        return lengthValidationItems.find { textLength < it.length } ?: lengthValidationItems.last()
    }

    fun getDefaultLength() = lengthValidationItems.first { it.usedForMaxLength }.length
}
