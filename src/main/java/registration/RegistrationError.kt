package registration

import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.networking.api.ApiErrorHelper
import responses.ErrorResponse

/**
 * A failed registration or activation request as the activation screens read it: the HTTP status
 * mapped to an [ApiErrorCode]. A request that got no response (status 0) is a network failure.
 */
class RegistrationError(private val errorResponse: ErrorResponse) {
    fun getApiErrorCode(): ApiErrorCode =
        if (errorResponse.code == 0) ApiErrorCode.NETWORK_FAILURE_ERROR
        else ApiErrorHelper.toErrorCode(errorResponse.code)
}
