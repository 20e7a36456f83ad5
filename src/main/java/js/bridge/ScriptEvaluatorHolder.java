package js.bridge;

/**
 * Holder for the player's script evaluator.
 */
public final class ScriptEvaluatorHolder {
	/**
	 * Script evaluator
	 */
	public final com.longtailvideo.jwplayer.f.ScriptEvaluator evaluator;

	/**
	 * Class constructor
	 *
	 * @param evaluator the evaluator of the player
	 */
	public ScriptEvaluatorHolder(final com.longtailvideo.jwplayer.f.ScriptEvaluator evaluator) {
		this.evaluator = evaluator;
	}
}
