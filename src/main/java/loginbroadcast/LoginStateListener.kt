/*
 * Receives the new logged-in state; AdAuthentication accepts these listeners.
 */
package loginbroadcast

interface LoginStateListener {
    fun onLoginStateChanged(isLoggedIn: Boolean)
}
