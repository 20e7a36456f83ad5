/*
 * Implementers supply only getId; the default wrap ignores the headers it receives.
 */
package app.api.result

interface ResponseMapper<V> {
    fun wrap(
        response: V,
        headers: Map<String, String>,
    ) = IdentifiedModel(getId(response), response)

    fun getId(response: V): Any
}
