/*
 * Subscribes in its constructor to five events: playlist item, ad-break start, ad-break end,
 * before-play and play. It removes all five only in destroy, so the listeners stay in place for
 * the object's whole life rather than between configure and stop. Each event rewrites some of
 * three boolean holders: playing, playlist-item and the ad-break-active flag. setPlaying lets
 * callers override the playing flag. triggerDisplayClick fires a displayClick trigger on the
 * JavaScript player through the bridge.
 */
package ads2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import ads5.AdEventDispatcher;
import ads5.ControlsEventDispatcher;
import ads5.PlaybackDispatcher;
import ads5.PlaylistDispatcher;

import display.PlayerBridge;

import events.AdBreakEndEvent;
import events.AdBreakStartEvent;
import events.BeforePlayEvent;
import app.event.PlayEvent;
import events.PlaylistItemEvent;

import listeners.AdBreakEndListener;
import listeners.AdBreakStartListener;
import listeners.BeforePlayListener;
import listeners.PlayListener;
import listeners.PlaylistItemListener;

/**
 * Holds states for ads to update the UI and listens for ad events to determine what is playing
 * (ad or content).
 */
public final class AdPlaybackState extends BaseComponentViewModel implements
	AdBreakEndListener,
	AdBreakStartListener,
	BeforePlayListener,
	PlayListener,
	PlaylistItemListener {

	/**
	 * Starts false; set false on break start and before-play, and true on break end, playlist item
	 * and play.
	 */
	public MutableLiveData<Boolean> isAdBreakActiveLiveData;
	private MutableLiveData<Boolean> isPlayingLiveData;
	private MutableLiveData<Boolean> isPlaylistItemLiveData;
	private AdEventDispatcher adEventBus;
	private final PlaylistDispatcher playlistEventBus;
	/**
	 * Mirrors the last value passed to setPlaying; starts true.
	 */
	private boolean isPlaylistItemPending = true;
	private final PlayerBridge playerRef;
	private final PlaybackDispatcher playerEventBus2;

	public AdPlaybackState(ControlsEventDispatcher controlsEventBus,
						   PlayerBridge bridge,
						   PlaylistDispatcher playlistDispatcher,
						   AdEventDispatcher adEventDispatcher,
						   PlaybackDispatcher playbackDispatcher) {
		super(controlsEventBus);
		playerRef = bridge;
		playlistEventBus = playlistDispatcher;
		adEventBus = adEventDispatcher;
		playerEventBus2 = playbackDispatcher;

		isPlayingLiveData = new MutableLiveData<>();
		// Playing starts true and the component starts hidden.
		isPlayingLiveData.setValue(true);
		setVisible(false);
		isAdBreakActiveLiveData = new MutableLiveData<>(false);
		isPlaylistItemLiveData = new MutableLiveData<>();
		isPlaylistItemLiveData.setValue(false);

		// Registered in the constructor rather than onConfigured, so only destroy removes these.
		playlistEventBus.addListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_ITEM, this);
		adEventBus.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_START, this);
		adEventBus.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_END, this);
		adEventBus.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.BEFORE_PLAY, this);
		playerEventBus2.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, this);
	}

	@Override
	public void onAdBreakEnd(@NonNull AdBreakEndEvent event) {
		isPlayingLiveData.setValue(true);
		isPlaylistItemLiveData.setValue(false);
		// Break end sets playing true, playlist-item false and the active flag true;
		// onAdBreakStart writes the opposite three values.
		isAdBreakActiveLiveData.setValue(true);
	}

	public final void setPlaying(boolean playing) {
		isPlaylistItemPending = playing;
		isPlayingLiveData.setValue(playing);
	}

	@Override
	public void onAdBreakStart(@NonNull AdBreakStartEvent event) {
		isPlayingLiveData.setValue(false);
		isPlaylistItemLiveData.setValue(true);
		isAdBreakActiveLiveData.setValue(false);
	}

	public final void triggerDisplayClick() {
		PlayerBridge bridge;
		bridge = playerRef;
		// The two nested formats build the script "playerInstance.trigger('displayClick', {});",
		// which is evaluated through the bridge with both boolean flags true.
		bridge.bridge.evaluate(String.format("playerInstance.%s",
				String.format("trigger('%s', %s);", "displayClick", "{}")),
			true,
			true);
	}

	public final LiveData<Boolean> getIsPlaylistItem() {
		return isPlaylistItemLiveData;
	}

	@Override
	public void onPlaylistItem(@NonNull PlaylistItemEvent event) {
		// A new item clears the playlist-item flag and sets the active flag, but leaves playing
		// unchanged.
		isPlaylistItemLiveData.setValue(false);
		isAdBreakActiveLiveData.setValue(true);
	}

	@Override
	public void destroy() {
		super.destroy();
		playlistEventBus.removeListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_ITEM, this);
		adEventBus.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_START, this);
		adEventBus.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_END, this);
		adEventBus.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.BEFORE_PLAY, this);
		playerEventBus2.removeListener(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, this);
		// The playlist and playback dispatchers are final and stay set; only the ad dispatcher is
		// dropped.
		adEventBus = null;
	}

	public final LiveData<Boolean> getIsPlaying() {
		return isPlayingLiveData;
	}

	@Override
	public void onBeforePlay(@NonNull BeforePlayEvent event) {
		// Before-play and play bracket the start of playback: the flag goes false first, then true
		// once play fires.
		isAdBreakActiveLiveData.setValue(false);
	}

	@Override
	public void onPlay(@NonNull PlayEvent event) {
		isAdBreakActiveLiveData.setValue(true);
	}

}
