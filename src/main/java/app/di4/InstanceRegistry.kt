package app.di4

import tg0.a_2

class InstanceRegistry(private val _koin: a_2) {
    /**
     * Keyed by string, so each key holds at most one instance.
     */
    private val instances = HashMap<String, Any>()
}
