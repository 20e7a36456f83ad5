package app.logging

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Returns a logger with the given identifier.
 */
fun getLogger(name: String): Logger = LoggerFactory.getLogger(name)
