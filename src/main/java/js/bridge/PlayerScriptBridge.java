package js.bridge;

/**
 * Evaluates promise resolution and property updates in the player script
 */

public class PlayerScriptBridge implements TimerController {

	/**
	 * The script interface to use
	 */
	private final com.longtailvideo.jwplayer.f.ScriptEvaluator script;

	/**
	 * Class constructor
	 *
	 * @param script  evaluator
	 */
	public PlayerScriptBridge(final com.longtailvideo.jwplayer.f.ScriptEvaluator script) {
		this.script = script;
	}

	@Override
	public final void startTimer(String newValue) {
		String method = newValue == null ? "resolvePromise()" : ("resolvePromiseWithReplacement(" + newValue + ")");
		script.a(method, true, true);
	}

	@Override
	public final void setTimer(String key, boolean value) {
		script.a(String.format("playerInstance.set('%s', %s);", key, value), true, true);
	}
}
