package app.facebook

import com.facebook.FacebookException

/**
 * onSuccess may get null, so implementations must handle a missing result.
 */
interface FacebookCallback<RESULT> {
    /**
     * Notify a successfully completed operation, optionally with some
     * corresponding Result
     *
     * @param result a Result corresponding to the completion of the
     * operation
     */
    fun onSuccess(result: RESULT?)

    /**
     * Notify a cancelled operation
     */
    fun onCancel()

    /**
     * Notify an abnormally completed operation
     *
     * @param error the error that occurred during the operation
     */
    fun onError(error: FacebookException)

}
