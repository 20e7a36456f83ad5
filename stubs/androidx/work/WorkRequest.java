// Stand-in for the unserved androidx.work library (WorkManager): only what the payment library's
// analytics calls. Work runs in order on one background thread, after its initial delay.
package androidx.work;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public abstract class WorkRequest {

    private final UUID id;
    final Class<? extends ListenableWorker> workerClass;
    final Data inputData;
    final long delayMillis;

    WorkRequest(Builder<?, ?> builder) {
        id = UUID.randomUUID();
        workerClass = builder.workerClass;
        inputData = builder.inputData;
        delayMillis = builder.delayMillis;
    }

    public UUID getId() {
        return id;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<?, ?>, W extends WorkRequest> {
        final Class<? extends ListenableWorker> workerClass;
        Data inputData = new Data.Builder().build();
        long delayMillis;

        Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        public final B setInputData(Data inputData) {
            this.inputData = inputData;
            return (B) this;
        }

        public B setInitialDelay(long duration, TimeUnit timeUnit) {
            delayMillis = timeUnit.toMillis(duration);
            return (B) this;
        }

        public abstract W build();
    }
}
