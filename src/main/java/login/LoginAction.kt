/*
 * A closed set of user actions on the login screen; because the class is sealed, a when over it
 * can be exhaustive.
 */
package login

import com.drarotor.au.app.useraccount.login.ui.viewmodel.LoginViewModel

sealed class LoginAction {
    data object LoginWithGoogleClicked : LoginAction()
    data object LoginWithFacebookClicked : LoginAction()
    data class TermsClicked(val tncItem: LoginViewModel.TncItem) : LoginAction()
    data object OpenForgotPassword : LoginAction()
    data object OpenSignUp : LoginAction()
}
