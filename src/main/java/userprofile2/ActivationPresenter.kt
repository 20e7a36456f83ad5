package userprofile2

import com.ebay.app.common.networking.api.ApiErrorCode

/**
 * Picks which activation error to show from the API error code: a network failure, a server
 * error, a business error (the link is invalid or used, so password recovery is offered) or any
 * other code as unknown. The bottom button opens password recovery for a business error and
 * closes the screen otherwise.
 */
class ActivationPresenter(private val view: ActivationView, private val errorCode: ApiErrorCode?) {

    interface ActivationView {
        fun close()
        fun showNetworkError()
        fun showServerError()
        fun showBusinessError()
        fun showUnknownError()
        fun trackNetworkError()
        fun trackServerError()
        fun trackInvalidRemoteError()
        fun trackUnknownError()
        fun openForgotPassword()
    }

    fun start() {
        when (errorCode) {
            ApiErrorCode.NETWORK_FAILURE_ERROR -> {
                view.showNetworkError()
                view.trackNetworkError()
            }
            ApiErrorCode.SERVER_SIDE_ERROR -> {
                view.showServerError()
                view.trackServerError()
            }
            ApiErrorCode.BIZ_ERROR -> {
                view.showBusinessError()
                view.trackInvalidRemoteError()
            }
            else -> {
                view.showUnknownError()
                view.trackUnknownError()
            }
        }
    }

    fun onBottomButtonClick() {
        if (errorCode == ApiErrorCode.BIZ_ERROR) {
            view.openForgotPassword()
        } else {
            view.close()
        }
    }
}
