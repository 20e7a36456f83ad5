/*
 * Two-way outcome: a failure carrying an error message, or a plain success.
 */
package app.ad.details

sealed class Response2 {
    data class ErrorResponse(val errorMessage: String) : Response2()
    data object Success : Response2()
}
