// Stand-in for the unserved Firebase Sessions library, which Crashlytics (served) registers with: the subscriber
// type Crashlytics implements. No sessions are generated here, so onSessionChanged is never called.
package com.google.firebase.sessions.api

interface SessionSubscriber {
    val isDataCollectionEnabled: Boolean
    val sessionSubscriberName: Name
    fun onSessionChanged(sessionDetails: SessionDetails)

    enum class Name { CRASHLYTICS, PERFORMANCE }

    data class SessionDetails(val sessionId: String)
}
