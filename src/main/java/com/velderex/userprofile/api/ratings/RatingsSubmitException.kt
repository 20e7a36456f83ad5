/*
 * Signals a failed rating submission as an IllegalStateException carrying the given message.
 */
package com.velderex.userprofile.api.ratings

class RatingsSubmitException(message: String) : IllegalStateException(message)
