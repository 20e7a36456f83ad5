/*
 * A single-method callback, usable as a lambda, that takes an ad id and its status.
 */
package app.ads2

fun interface AdStatusCallback {
    fun updateStatus(adId: String, status: String)
}
