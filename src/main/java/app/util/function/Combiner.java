package app.util.function;

/**
 * Combines an input and a result into the input for the next step, as used by {@link Iterations}.
 *
 * @param <TInput> The type of the input that is combined and returned.
 * @param <TResult> The type of the result that is combined with the input.
 */
public interface Combiner<TInput, TResult> {
    /**
     * Returning null ends the Iterations loop; any other value becomes the next input.
     */
    TInput combine(TInput object, TResult result);
}
