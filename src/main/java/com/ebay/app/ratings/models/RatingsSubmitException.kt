package com.ebay.app.ratings.models

/**
 * Thrown when there is a logical error submitting ratings
 */
class RatingsSubmitException(message: String) : IllegalStateException(message)
