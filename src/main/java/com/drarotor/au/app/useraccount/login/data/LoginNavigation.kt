package com.drarotor.au.app.useraccount.login.data

/**
 * The sign-in calls [LoginAdapter] makes (written from its calls): each answers whether the
 * sign-in went through, or null when it has no answer.
 */
interface LoginNavigation {
    suspend fun login(username: String, password: String): Boolean?

    suspend fun loginWithFacebook(email: String, token: String): Boolean?

    suspend fun loginWithGoogle(email: String, token: String): Boolean?
}
