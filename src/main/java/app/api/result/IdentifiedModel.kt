/*
 * Pairs a response model with the identifier a ResponseMapper derived from it.
 */
package app.api.result

class IdentifiedModel<V>(
    val id : Any,
    val model : V
)
