/*
 * Open factory that creates a LoginFragment and reports its class name.
 */
package auth

import app.login3.LoginFragment

open class ModelFactory {
    open fun createModel(): LoginFragment {
        return LoginFragment()
    }

    open fun getModelName(): String {
        return LoginFragment::class.java.name
    }
}
