/*
 * Two outcomes: onFailed receives an HTTP error response, and onCompleted covers everything else.
 */
package app.network.callback

import retrofit2.Response

interface ResponseCallback {

    fun onCompleted()

    fun onFailed(response: Response<*>)

}
