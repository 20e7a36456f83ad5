package app.logging

import vh0.c_2
import vh0.e_2

/**
 * Returns a logger with the given identifier.
 */
fun getLogger(name: String): c_2 = e_2.l(name)
