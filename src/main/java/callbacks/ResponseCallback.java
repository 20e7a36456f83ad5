package callbacks;

import java.io.IOException;

import responses.ErrorResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for calls whose body is not read: a 2xx answer completes, anything else fails with the
 * status and error body text.
 */
public abstract class ResponseCallback implements Callback<Void> {

    protected abstract void onFailure(ErrorResponse errorResponse);

    public abstract void onComplete();

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.isSuccessful()) {
            onComplete();
            return;
        }
        String message = response.message();
        try {
            if (response.errorBody() != null) {
                String body = response.errorBody().string();
                if (!body.isEmpty()) {
                    message = body;
                }
            }
        } catch (IOException ignored) {
            // the status line's message stands
        }
        onFailure(new ErrorResponse(response.code(), message));
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        onFailure(new ErrorResponse(0, t.getMessage()));
    }
}
