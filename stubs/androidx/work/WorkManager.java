// Stand-in for the unserved androidx.work library (WorkManager): only what the payment library's
// analytics calls. Work runs in order on one background thread, after its initial delay.
package androidx.work;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class WorkManager {

    private static WorkManager instance;

    private final Context context;
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, r -> {
        Thread t = new Thread(r, "WorkManager");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Future<?>> unique = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    /** One per application, as the library's is. */
    public static synchronized WorkManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new WorkManager(app);
        return instance;
    }

    /** KEEP drops the request while work of that name is still waiting or running; else it is queued. */
    public synchronized Operation enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        Future<?> pending = unique.get(uniqueWorkName);
        if (policy == ExistingWorkPolicy.KEEP && pending != null && !pending.isDone()) return new Operation();
        unique.put(uniqueWorkName, executor.schedule(() -> run(request), request.delayMillis, TimeUnit.MILLISECONDS));
        return new Operation();
    }

    private void run(WorkRequest request) {
        try {
            ListenableWorker worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.getId(), request.inputData));
            ((Worker) worker).doWork();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
