// Stand-in for the unserved androidx.work library (WorkManager): only what the payment library's
// analytics calls. Work runs in order on one background thread, after its initial delay.
package androidx.work;

public enum ExistingWorkPolicy {
    KEEP,
    APPEND_OR_REPLACE
}
