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
	public void callWithValue(String ignored_1, String ignored_2, String ignored_3) {
		String jsCommand = String.format(
				"jwplayer.mobileSdk.trigger(%s, %s, %s);",
				ignored_1,
				ignored_2,
				ignored_3
		);

		this.scriptEvaluator.a(jsCommand, true, true);
	}

	@Override
	public void callWithFour(String ignored_1, String ignored_2, String ignored_3, String ignored_4, String ignored_5) {
		String jsCommand = String.format(
				"jwplayer.mobileSdk.trigger(%s, %s, %s, %s, %s);",
				ignored_1,
				ignored_2,
				ignored_3,
				ignored_4,
				ignored_5
		);

		this.scriptEvaluator.a(jsCommand, true, true);
	}


	@Override
	public void callWithThree(String ignored_1, String ignored_2, String ignored_3, String ignored_4) {
		String jsCommand = String.format(
				"jwplayer.mobileSdk.trigger(%s, %s, %s, %s);",
				ignored_1,
				ignored_2,
				ignored_3,
				ignored_4
		);

		this.scriptEvaluator.a(jsCommand, true, true);
	}


	@Override
	public void callSimple(String ignored_1, String ignored_2) {
		String jsCommand = String.format(
				"jwplayer.mobileSdk.trigger(%s, %s);",
				ignored_1,
				ignored_2
		);

		this.scriptEvaluator.a(jsCommand, true, true);
	}
}
