/*
 * Builds jwplayer.mobileSdk.trigger calls with two to five arguments and passes each script to the
 * evaluator with both flags true. String.format inserts the arguments unquoted, so callers must
 * pass ready JS expressions. The stored TimerController is only handed back through
 * getTimerController.
 */
package js.bridge;

/**
 * Triggers mobile SDK events in the JS player
 *
 */
public final class MobileEventDispatcher implements JsInvoker {

	/**
	 * Command names
	 */
	private static final String[] commandNames = {"open", "close", "play"};

	/**
	 * Player evaluator
	 */
	private final com.longtailvideo.jwplayer.f.ScriptEvaluator scriptEvaluator;

	/**
	 * Controller for callbacks
	 */
	private final TimerController callbacks;

	/**
	 * Class constructor
	 *
	 * @param evaluator Evaluator
	 * @param controller   Callback controller
	 */
	public MobileEventDispatcher(
			final com.longtailvideo.jwplayer.f.ScriptEvaluator evaluator,
			final TimerController controller
	) {
		this.scriptEvaluator = evaluator;
		this.callbacks = controller;
	}

	@Override
	public TimerController getTimerController() {
		return this.callbacks;
	}

	@Override
	public void callWithValue(String event, String id, String value) {
		// With event "'play'", id "'p1'" and value "true", this yields
		// jwplayer.mobileSdk.trigger('play', 'p1', true); and a null argument appears as the word
		// null.
		String jsCommand = String.format(
				"jwplayer.mobileSdk.trigger(%s, %s, %s);",
				event,
				id,
				value
		);

		this.scriptEvaluator.a(jsCommand, true, true);
	}

	@Override
	public void callWithFour(String event, String id, String first, String second, String third) {
		// Takes three values after event and id, five trigger arguments in all; callWithThree
		// passes two values.
		String jsCommand = String.format(
				"jwplayer.mobileSdk.trigger(%s, %s, %s, %s, %s);",
				event,
				id,
				first,
				second,
				third
		);

		this.scriptEvaluator.a(jsCommand, true, true);
	}


	@Override
	public void callWithThree(String event, String id, String first, String second) {
		String jsCommand = String.format(
				"jwplayer.mobileSdk.trigger(%s, %s, %s, %s);",
				event,
				id,
				first,
				second
		);

		this.scriptEvaluator.a(jsCommand, true, true);
	}


	@Override
	public void callSimple(String event, String id) {
		String jsCommand = String.format(
				"jwplayer.mobileSdk.trigger(%s, %s);",
				event,
				id
		);

		this.scriptEvaluator.a(jsCommand, true, true);
	}
}
