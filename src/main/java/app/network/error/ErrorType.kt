/*
 * Defines a closed set of five singleton error categories, each carrying a private description
 * equal to its own name.
 */
package app.network.error

sealed class ErrorType(private val description: String) {
  object NoError: ErrorType("NoError")
  object AuthError: ErrorType("AuthError")
  object NetworkFailureError: ErrorType("NetworkFailureError")
  object SessionTimeoutError: ErrorType("SessionTimeoutError")
  object ServerSideError: ErrorType("ServerSideError")
}
