package validation.callbacks;

import android.content.Context;

import com.solretix.cardinalmobilesdk.models.ValidateResponse;

/**
 * Single callback receiving a Context, a ValidateResponse and a further string.
 */
public interface ValidationHandler {
    void handle(Context context, ValidateResponse validateResponse, String str);
}
