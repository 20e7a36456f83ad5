// Stand-in for the unserved androidx.work library (WorkManager): only what the payment library's
// analytics calls. Work runs in order on one background thread, after its initial delay.
package androidx.work;

/** The answer to an enqueue; the callers read nothing from it. */
public class Operation {
}
