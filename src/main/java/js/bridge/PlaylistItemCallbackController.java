package js.bridge;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.jwplayer.api.b.a.t_2;

import api.events.PlaceholderCallback;

/**
 * Exposes a JS interface on the web view that forwards playlist item
 * callback invocations to the timer controller.
 */
public final class PlaylistItemCallbackController {
	/**
	 * The name to associate with the JS interface
	 */
	private final String callbackName = "SDKPlaylistItemCallbackController";

	/**
	 * The listener that we want to fire
	 */
	public final TimerController itemListener;

	/**
	 * Execution handler
	 */
	@NonNull
	private final Handler handler;

	private PlaceholderCallback emptyCallback = new PlaceholderCallback() {
	};

	/**
	 * Bridge binder
	 */
	final t_2 bridgeBinder;

	/**
	 * Class constructor
	 *
	 * @param handler     handler
	 * @param webView     webview to add interface to
	 * @param callback    the callback that needs handling
	 * @param bridgeBinder binder
	 */
	public PlaylistItemCallbackController(
			final Handler handler,
			final WebView webView,
			final TimerController callback,
			final t_2 bridgeBinder
	) {
		this.handler = handler;
		this.itemListener = callback;
		this.bridgeBinder = bridgeBinder;
		this.handler.post(() -> this.registerJsInterface(webView));
	}

	/**
	 * Register with the JS interface
	 *
	 * @param webView webview
	 */
	private void registerJsInterface(final WebView webView) {
		webView.addJavascriptInterface(this, this.callbackName);
	}

	/**
	 * Method that JS will call
	 */
	@JavascriptInterface
	public void onPlaylistItemCallbackInvoked(final String ignored_1, final int ignored_2) {
		this.itemListener.startTimer(null);
	}
}
