/*
 * Keeps a private mutable list of maps from string keys to string values.
 */
package app.ads.tracking2

class EventQueue {
    private val events = mutableListOf<Map<String, String>>()

    companion object

}
