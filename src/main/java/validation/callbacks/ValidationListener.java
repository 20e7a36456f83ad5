package validation.callbacks;

import com.solretix.cardinalmobilesdk.models.ValidateResponse;

/**
 * Two outcome callbacks: onFailed receives a string, and onValidated receives a ValidateResponse
 * with a string.
 */
public interface ValidationListener {
    void onFailed(String str);

    void onValidated(ValidateResponse validateResponse, String str);
}
