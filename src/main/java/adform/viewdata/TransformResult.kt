/*
 * Pairs a transformed string with an arriveMaxLength flag; getOutput simply returns result.
 */
package adform.viewdata

data class TransformResult(
    val result: String,
    val arriveMaxLength: Boolean
) {

    fun getOutput(): String {
        return result
    }
}
