/*
 * Sealed base for error outcomes that are also AdDetailsResult values.
 */
package app.ad.details

sealed class ApiErrorMessage(open val message: String?): AdDetailsResult
