/*
 * Callback for reporting an API failure as an error code.
 */
package app.network;

import com.ebay.app.common.networking.api.ApiErrorCode;

public interface ApiErrorListener {
    void onApiError(ApiErrorCode errorCode);
}
