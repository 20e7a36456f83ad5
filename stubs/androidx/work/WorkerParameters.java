// Stand-in for the unserved androidx.work library (WorkManager): only what the payment library's
// analytics calls. Work runs in order on one background thread, after its initial delay.
package androidx.work;

import java.util.UUID;

public final class WorkerParameters {

    final UUID id;
    final Data inputData;

    WorkerParameters(UUID id, Data inputData) {
        this.id = id;
        this.inputData = inputData;
    }
}
