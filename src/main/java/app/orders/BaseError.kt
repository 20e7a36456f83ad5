/*
 * Sealed root of every failure, so a `when` can list all the error kinds.
 */
package app.orders

/**
 * Being an ApiResult, each error sits beside a success type such as OrderDetails.
 */
sealed class BaseError(open val message: String?) : ApiResult
