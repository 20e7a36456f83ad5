/*
 * Exception with no message or cause, extending Exception rather than RuntimeException.
 */
package com.drarotor.au.app.refinesearches.exception

class SearchHistogramNotLoadedException : Exception()
