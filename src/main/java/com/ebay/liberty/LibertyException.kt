/*
 * Unchecked exception that carries a message and an optional underlying cause.
 */
package com.ebay.liberty

class LibertyException(message: String, exception: Throwable? = null) : RuntimeException(message, exception)
