/*
 * Sign-in outcomes: success, failure with an API error code, cancellation, or a notify flag.
 */
package app.result3

import com.ebay.app.common.networking.api.ApiErrorCode

sealed class SignInResult {
    object Success : SignInResult()
    class Failure(val apiErrorCode: ApiErrorCode) : SignInResult()
    object Cancelled : SignInResult()
    class Notify(val withNotification: Boolean) : SignInResult()
}
