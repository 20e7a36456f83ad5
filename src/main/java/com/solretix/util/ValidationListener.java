package com.solretix.util;

import com.solretix.cardinalmobilesdk.models.ValidateResponse;

/**
 * Receives the result of a validation.
 */
public interface ValidationListener extends SdkCallback {


    /**
     * Delivers the validation response together with the server JWT.
     */
    void onValidated(ValidateResponse validateResponse, String serverJWT);

}
