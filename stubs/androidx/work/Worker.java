// Stand-in for the unserved androidx.work library (WorkManager): only what the payment library's
// analytics calls. Work runs in order on one background thread, after its initial delay.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {

    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();
}
