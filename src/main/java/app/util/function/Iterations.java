package app.util.function;

/**
 * Collection of utility methods for iteration-based executions.
 */
public final class Iterations {

    /**
     * A cross between a for loop, a do-while loop, Java 8's Stream.reduce method, but not at all like a recursive function.
     *
     * This is a blocking and synchronous operation.
     *
     * @param executions The max number of times the run method would be executed on successive iterations.
     * @param originalPayload The payload that will be passed into the run method and also into the shouldContinue method.
     * @param run A function that takes a TInput payload as input, processes it, and returns the result.
     * @param shouldContinue A function that takes a TInput and the TResult states and determines if the run method should be ran again with additional iterations.
     * @param <TInput> The payload type that hold all of the information the run function needs to process.
     * @param <TResult> The type that will be returned by the last run of the run(executions, ...) method.
     * @param <TException> The exception type parameter of the run function.
     *
     * @return The output from one of the run method's executions. This may be from the first execution or from the final one if the maximum is reached.
     */
    public static <TInput, TResult, TException extends Throwable> TResult applyRepeatedly(
            final int executions,
            final TInput originalPayload,
            final ThrowingFunction<TInput, TResult, TException> run,
            final Combiner<TInput, TResult> shouldContinue) {
        // With zero or a negative count, run executes exactly once and shouldContinue is never
        // called.
        if (executions < 1) {
            // If we will never execute the payload, then calling applyRepeatedly is equivalent to calling the run method on its own.
            return run.apply(originalPayload);
        }

        int itr = executions; // A preceding decrement will prevent an extra iteration.
        // If the run function changes the payload, that will be accounted for in the next iteration.
        // If neither of those change, the logic runs only a maximum number of times.
        // Allow user to control the predicate with the post-processing results input.
        TInput payload = originalPayload;
        TResult results;
        // run always executes at least once. Example: executions 3 allows at most three runs,
        // since itr goes 3, 2, 1 and the check fails at 0.
        do {
            results = run.apply(payload);
            // A null payload from the combiner ends the loop before itr is decremented; otherwise
            // the returned payload feeds the next run.
            payload = shouldContinue.combine(payload, results);
        } while (
            payload != null &&
            (--itr >= 1)
        );
        // Returns the last run's result, not the combined payload.
        return results;
    }
}
