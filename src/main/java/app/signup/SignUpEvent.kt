/*
 * Events from the sign-up screen: a terms item click or the success acknowledgement.
 */
package app.signup

import com.drarotor.au.app.useraccount.signup.ui.viewmodel.SignUpViewModel

sealed class SignUpEvent {
    data class TermsClicked(val tncItem: SignUpViewModel.TncItem): SignUpEvent()
    data object SuccessOkClicked: SignUpEvent()
}
