/*
 * A single-method function interface that turns an input into a result.
 */
package app.util.function;

public interface ThrowingFunction<TInput, TResult, TException extends Throwable> {
    TResult apply(TInput input);
}
