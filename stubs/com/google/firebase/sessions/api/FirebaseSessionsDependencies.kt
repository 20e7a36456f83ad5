// Stand-in for the unserved Firebase Sessions library: the registry Crashlytics declares itself in and registers
// its subscriber with. It keeps the declared names and the registered subscribers.
package com.google.firebase.sessions.api

object FirebaseSessionsDependencies {
    private val dependencies = LinkedHashSet<SessionSubscriber.Name>()
    private val subscribers = LinkedHashMap<SessionSubscriber.Name, SessionSubscriber>()

    @JvmStatic
    fun addDependency(name: SessionSubscriber.Name) {
        synchronized(this) { dependencies.add(name) }
    }

    @JvmStatic
    fun register(subscriber: SessionSubscriber) {
        synchronized(this) { subscribers[subscriber.sessionSubscriberName] = subscriber }
    }
}
