/*
 * Adapts an Android Handler to Executor, so each submitted task is posted to that handler's
 * thread.
 */
package app.handler;

import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class HandlerExecutor implements Executor {
    private Handler handler;

    public HandlerExecutor(@NonNull Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        this.handler.post(command);
    }
}
