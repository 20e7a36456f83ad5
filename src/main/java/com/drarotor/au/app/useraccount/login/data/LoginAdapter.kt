/*
 * Forwards password, Facebook and Google logins to LoginNavigation and turns a null result into
 * false, so each method returns a plain Boolean success flag.
 */
package com.drarotor.au.app.useraccount.login.data

class LoginAdapter(
    private val navigation: LoginNavigation
) {
    suspend fun login(username: String, password: String): Boolean {
        return navigation.login(username, password) ?: false
    }
    suspend fun loginWithFacebook(email: String, token: String): Boolean {
        return navigation.loginWithFacebook(email, token) ?: false
    }

    suspend fun loginWithGoogle(email: String, token: String): Boolean {
        return navigation.loginWithGoogle(email, token) ?: false
    }
}
