/*
 * Exception subclass with no message, cause or fields; only its type tells it apart.
 */
package com.ebay.app.domain.refine.exception

class SearchHistogramNotLoadedException : Exception()
