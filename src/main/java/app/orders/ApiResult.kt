package app.orders

/**
 * Outcome of an order-service call: the created OrderDetails, or one of the BaseError kinds.
 */
sealed interface ApiResult
