/*
 * Holds a Koin container and an empty string-keyed instance map.
 */
package app.di4

import org.koin.core.Koin

class InstanceRegistry(private val _koin: Koin) {
    private val instances = HashMap<String, Any>()
}
