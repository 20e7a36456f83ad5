/*
 * Holds the error message and code that an error view shows. Setup errors and playback errors fill
 * it, and each new playlist item clears it. onConfigured subscribes to those three event types and
 * resets the state to an empty message and code -1; onStop removes the same three subscriptions.
 * Either kind of error copies its message and code and makes the component visible. A playlist
 * item hides the component and restores the reset values. Observers read the state through
 * getErrorMessage and getErrorCode.
 */
package ads2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import ads5.ControlsEventDispatcher;
import ads5.PlaybackDispatcher;
import ads5.PlaylistDispatcher;
import ads5.SetupEventDispatcher;

import app.event.ErrorEvent;
import events.PlaybackErrorEvent;
import events.PlaylistItemEvent;

import listeners.ErrorListener;
import listeners.PlaylistItemListener;
import listeners.SetupErrorListener;

public final class AdErrorState extends BaseComponentViewModel implements SetupErrorListener, PlaylistItemListener, ErrorListener {

	private SetupEventDispatcher playerEventBus;
	private PlaybackDispatcher adErrorEventBus;
	private PlaylistDispatcher playlistEventBus;
	/**
	 * Both holders start with no value until onConfigured writes the reset pair.
	 */
	private MutableLiveData<String> errorMessageLiveData;
	private MutableLiveData<Integer> errorCodeLiveData;

	public AdErrorState(@NonNull SetupEventDispatcher playerEventBus,
						@NonNull ControlsEventDispatcher controlsEventBus,
						@NonNull PlaybackDispatcher adErrorEventBus,
						@NonNull PlaylistDispatcher playlistEventBus) {
		super(controlsEventBus);
		this.adErrorEventBus = adErrorEventBus;
		this.playlistEventBus = playlistEventBus;
		this.playerEventBus = playerEventBus;
		errorMessageLiveData = new MutableLiveData<>();
		errorCodeLiveData = new MutableLiveData<>();
	}

	@Override
	public void onConfigured(@NonNull PlayerConfig config) {
		super.onConfigured(config);
		playerEventBus.addListener(com.longtailvideo.jwplayer.f.a.b.g_2.SETUP_ERROR, this);
		adErrorEventBus.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.ERROR, this);
		playlistEventBus.addListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_ITEM, this);
		// The pair "" and -1 marks the no-error state; onPlaylistItem restores the same pair.
		errorMessageLiveData.setValue("");
		errorCodeLiveData.setValue(-1);
	}

	@Override
	public void onStop() {
		super.onStop();
		playerEventBus.removeListener(com.longtailvideo.jwplayer.f.a.b.g_2.SETUP_ERROR, this);
		adErrorEventBus.removeListener(com.longtailvideo.jwplayer.f.a.b.k_2.ERROR, this);
		playlistEventBus.removeListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_ITEM, this);
	}

	@Override
	public void onSetupError(@NonNull ErrorEvent event) {
		errorMessageLiveData.setValue(event.getMessage());
		errorCodeLiveData.setValue(event.getCode());
		// Message and code are written before visibility turns on.
		setVisible(true);
	}

	@NonNull
	public final LiveData<Integer> getErrorCode() {
		return errorCodeLiveData;
	}

	@NonNull
	public final LiveData<String> getErrorMessage() {
		return errorMessageLiveData;
	}

	@Override
	public void onPlaylistItem(@NonNull PlaylistItemEvent event) {
		// Hiding comes first, then the reset pair, so a new item does not keep showing the
		// previous error.
		setVisible(false);
		errorMessageLiveData.setValue("");
		errorCodeLiveData.setValue(-1);
	}

	@Override
	public void destroy() {
		super.destroy();
		// After destroy all three dispatchers are null, so onConfigured and onStop must not run
		// again.
		adErrorEventBus = null;
		playlistEventBus = null;
		playerEventBus = null;
	}

	@Override
	public void onError(@NonNull PlaybackErrorEvent event) {
		errorMessageLiveData.setValue(event.getMessage());
		errorCodeLiveData.setValue(event.getCode());
		setVisible(true);
	}

}
