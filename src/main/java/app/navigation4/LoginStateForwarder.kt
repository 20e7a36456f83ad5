/*
 * Bridges LoginManager callbacks to one replaceable listener and passes on only progress changes;
 * while no listener is set, both calls do nothing.
 */
package app.navigation4

import app.login.LoginManager
import loginbroadcast.LoginStateListener

internal class LoginStateForwarder(var listener: LoginStateListener? = null) : LoginManager.LoginStateListener {

    override fun onLoginStateChanging(isLoggingIn: Boolean) {
        // Intentionally no-op
    }

    override fun onLoginProgressChanged(isLoggedIn: Boolean) {
        this.listener?.onLoginStateChanged(isLoggedIn)
    }
}
