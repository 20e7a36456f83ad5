/*
 * Mirrors player state in plain fields by registering one instance for many event types on the
 * dispatchers given to the constructor. Each callback overwrites a few fields, so the last event
 * received wins. Other code reads the public fields directly or through a(), b() and e().
 * onPlaylistItem, d() and reset() clear progressively more of this state, and onPlaylistItem and
 * reset() share resetPlaybackState() for the track and level lists. Volume and autoStart start
 * from the config, which a(PlayerConfig) and setControlsVisible can later replace.
 */
package js.bridge;

import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.VisualQualityEvent;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.ads.AdClient;
import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import app.event.AdActiveEvent;
import app.event.AdBreakEndEvent;
import app.event.AdCompleteEvent;
import app.event.AdImpressionEvent;
import app.event.AdPauseEvent;
import app.event.AdPlayEvent;
import app.event.AdProgressEvent;
import app.event.AudioTracksEvent;
import app.event.BufferEvent;
import app.event.CaptionIndexEvent;
import app.event.CaptionsListEvent;
import app.event.CompleteEvent;
import app.event.ControlBarVisibleEvent;
import app.event.ControlsVisibleEvent;
import app.event.ErrorEvent;
import app.event.FullscreenEvent;
import app.event.IndexEvent;
import app.event.LevelEvent;
import app.event.MuteEvent;
import app.event.PauseEvent;
import app.event.PlayEvent;
import app.event.PlaybackErrorEvent;
import app.event.PlaybackRateEvent;
import app.event.PlayerStateEvent;
import app.event.PlaylistEvent;
import app.event.PlaylistItemEvent;
import app.event.PositionEvent;
import app.event.QualityLevelsEvent;
import app.event.SeekProgressEvent;
import app.event.TimeEvent;
import app.event.ViewableEvent;

import api.events.OnAdActiveListener;
import api.events.OnAdBreakEndListener;
import api.events.OnAdCompleteListener;
import api.events.OnAdImpressionListener;
import api.events.OnAdPauseListener;
import api.events.OnAdPlayListener;
import api.events.OnAdProgressListener;
import api.events.OnAudioTracksListener;
import api.events.OnBufferListener;
import api.events.OnCaptionIndexListener;
import api.events.OnCaptionsListListener;
import api.events.OnCompleteListener;
import api.events.OnControlBarVisibleListener;
import api.events.OnControlsVisibleListener;
import api.events.OnErrorListener;
import api.events.OnFullscreenListener;
import api.events.OnIndexListener;
import api.events.OnLevelListener;
import api.events.OnMuteListener;
import api.events.OnPauseListener;
import api.events.OnPlayListener;
import api.events.OnPlaybackErrorListener;
import api.events.OnPlaybackRateListener;
import api.events.OnPlayerStateListener;
import api.events.OnPlaylistItemListener;
import api.events.OnPlaylistListener;
import api.events.OnPositionListener;
import api.events.OnQualityLevelsListener;
import api.events.OnSeekProgressListener;
import api.events.OnTimeListener;
import api.events.OnViewableListener;
import api.events.OnVisualQualityListener;

import ads5.AdEventDispatcher;
import ads5.AudioEventDispatcher;
import ads5.BufferEventDispatcher;
import ads5.CaptionEventDispatcher;
import ads5.CastEventDispatcher;
import ads5.ControlsEventDispatcher;
import ads5.FullscreenDispatcher;
import ads5.PlaybackDispatcher;
import ads5.PlaylistDispatcher;
import ads5.QualityDispatcher;
import ads5.SeekDispatcher;
import ads5.SetupEventDispatcher;
import ads5.VolumeDispatcher;

/**
 * Listens to all player events to keep track of the player's state
 */

public final class PlaybackStateListener implements
		OnAdBreakEndListener,
		OnAdCompleteListener,
		OnAdImpressionListener,
		OnAdPauseListener,
		OnAdPlayListener,
		OnLevelListener,
		OnAudioTracksListener,
		OnCaptionsListListener,
		OnAdActiveListener,
		OnCompleteListener,
		OnControlBarVisibleListener,
		OnCaptionIndexListener,
		OnErrorListener,
		OnPlaylistItemListener,
		OnPositionListener,
		OnControlsVisibleListener,
		OnQualityLevelsListener,
		OnPlayerStateListener,
		OnPlaybackRateListener,
		OnPauseListener,
		OnBufferListener,
		OnPlaybackErrorListener,
		OnPlaylistListener,
		OnMuteListener,
		OnPlayListener,
		OnTimeListener,
		OnViewableListener,
		OnFullscreenListener,
		OnSeekProgressListener,
		OnAdProgressListener,
		OnVisualQualityListener,
		OnIndexListener,
		com.longtailvideo.jwplayer.f.k_2 {

	/**
	 * Keep track of the current player state
	 */
	public PlayerState state = PlayerState.IDLE;

	/**
	 * Last time reported by a time event
	 */
	private double lastAdTime;

	/**
	 * Keep track of the current volume
	 */
	public int volume = 100;

	/**
	 * Keep track of the current playback rate
	 */
	public double playbackRate = 1;

	/**
	 * Keep track of the current position
	 */
	public double position;

	/**
	 * Keep track of the current duration
	 */
	public double duration;

	/**
	 * Last known position, restored from the last time event when an ad break ends
	 */
	public double lastPosition;

	/**
	 * Keep track of players configuration
	 */
	public PlayerConfig config;

	/**
	 * Keep track of the current playlist
	 */
	public List<PlaylistItem> playlist;

	/**
	 * Keep track of the current playlist index
	 */
	public int playlistIndex;

	/**
	 * Keep track of the current quality levels
	 */
	public List<QualityLevel> qualityLevels;

	/**
	 * Keep track of the current levels index
	 */
	public int qualityIndex;

	/**
	 * Keep track of the current captions
	 */
	public List<Caption> captions;

	/**
	 * Keep track of the current captions index
	 */
	public int captionsIndex;

	/**
	 * Keep track of the current audio tracks
	 */
	public List<AudioTrack> audioTracks;

	/**
	 * Keep track of the current audio track index
	 */
	public int audioTrackIndex;

	/**
	 * Keep track of the current ad client
	 */
	public AdClient adClient;

	/**
	 * Keep track of the current item
	 */
	public PlaylistItem currentItem;

	/**
	 * Set from mute events
	 */
	public boolean sdkReady;

	/**
	 * Visual quality
	 */
	public VisualQualityEvent visualQuality;

	/**
	 * Last position reported by an ad progress event
	 */
	private double lastTime = -1;

	/**
	 * Buffer percent
	 */
	public int bufferPercent;

	/**
	 * Is playing back?
	 */
	public boolean playing;

	/**
	 * Is there an active ad?
	 */
	public boolean adActive;

	/**
	 * Whether the controls are visible
	 */
	public boolean controlsVisible;

	/**
	 * Whether the control bar is visible
	 */
	public boolean controlBarVisible;

	/**
	 * Set from controls visibility events
	 */
	private boolean fullscreen;

	/**
	 * Whether autostart is enabled
	 */
	public boolean autoStart;

	/**
	 * Needs a non-null config, since its values are read before any listener is registered; the
	 * dispatchers are only used for registration and are not stored.
	 */
	public PlaybackStateListener(
			final PlaybackDispatcher inputEventDispatcher,
			final AdEventDispatcher adEventDispatcher,
			final AudioEventDispatcher audioEventDispatcher,
			final BufferEventDispatcher bufferEventDispatcher,
			final CaptionEventDispatcher captionEventDispatcher,
			final PlaylistDispatcher playlistEventDispatcher,
			final QualityDispatcher qualityEventDispatcher,
			final SeekDispatcher seekEventDispatcher,
			final VolumeDispatcher volumeEventDispatcher,
			final ControlsEventDispatcher controlsEventDispatcher,
			final FullscreenDispatcher fullscreenEventDispatcher,
			final SetupEventDispatcher setupEventDispatcher,
			final CastEventDispatcher castEventDispatcher,
			final PlayerConfig config
	) {
		this.config = config;

		// Get the initial value for whether the controls are visible
		this.controlsVisible = this.config.p().x();

		// Check whether autostart is enabled - if so mute playback
		this.autoStart = this.config.g();

		// With autostart the volume starts at 0; otherwise the field's initial 100 stays, whereas
		// reset() sets 100 explicitly.
		if (this.autoStart) {
			// Sound off when autoplaying
			this.volume = 0;
		}

		// Each call registers this same instance for one event type, after the config-derived
		// fields are set; no method in this class removes any of these registrations.
		inputEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.BUFFER, this);
		captionEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_LIST, this);
		captionEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_CHANGED, this);
		fullscreenEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
		inputEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.IDLE, this);
		inputEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.PAUSE, this);
		inputEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, this);
		inputEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.COMPLETE, this);
		inputEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.ERROR, this);
		setupEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.g_2.SETUP_ERROR, this);
		playlistEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_ITEM, this);
		playlistEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST, this);
		seekEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.p_2.TIME, this);
		seekEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.p_2.SEEKED, this);
		qualityEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.m_2.LEVELS, this);
		qualityEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.m_2.VISUAL_QUALITY, this);
		audioEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.b_2.AUDIO_TRACKS, this);
		audioEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.b_2.AUDIO_TRACK_CHANGED, this);
		volumeEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.r_2.MUTE, this);
		volumeEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.r_2.VOLUME, this);
		inputEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.PLAYBACK_RATE_CHANGED, this);
		controlsEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.f_2.CONTROLBAR_VISIBILITY, this);
		bufferEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.c_2.BUFFER_CHANGE, this);
		qualityEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.m_2.LEVELS_CHANGED, this);
		// Ad events feed adClient, playing and the ad time fields; onAdBreakEnd relies on
		// lastAdTime having been set by earlier time events.
		adEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_PLAY, this);
		adEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_PAUSE, this);
		adEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_COMPLETE, this);
		adEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_TIME, this);
		adEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_END, this);
		adEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_IMPRESSION, this);
		castEventDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.e_2.CAST, this);
	}

	/**
	 * Returns the cached state as last written by a callback, d() or reset(); it is IDLE until one
	 * of these runs.
	 */
	@Override
	public PlayerState a() {
		return this.state;
	}

	/**
	 * Replaces only the config; controlsVisible and autoStart keep the values derived from the old
	 * config until reset() or setControlsVisible runs.
	 */
	@Override
	public void a(PlayerConfig config) {
		this.config = config;
	}

	@Override
	public double b() {
		return this.position;
	}

	/**
	 * Returns lastAdTime, which holds the time value of the last onTime call, not of ad progress
	 * events; it is 0 after a playlist item change, d() or reset().
	 */
	@Override
	public double e() {
		return this.lastAdTime;
	}

	/**
	 * Reset all values - used when changing playlist items
	 */
	private void resetPlaybackState() {
		// Clears the per-item track lists and sets their indices to -1, and clears visualQuality
		// with them; playlist and currentItem are left to the callers.
		this.qualityLevels = null;
		this.audioTracks = null;
		this.visualQuality = null;
		this.captions = null;
		this.qualityIndex = -1;
		this.audioTrackIndex = -1;
		this.captionsIndex = -1;
	}

	/**
	 * Stores the event's index into volume; reset() later recomputes volume from the autostart
	 * setting.
	 */
	@Override
	public void onIndex(IndexEvent event) {
		this.volume = event.getIndex();
	}

	/**
	 * List and selected index come from the same event; onLevel later changes only the index.
	 */
	@Override
	public void onQualityLevels(QualityLevelsEvent event) {
		this.qualityLevels = event.getLevels();
		this.qualityIndex = event.getCurrentIndex();
	}

	@Override
	public void onCaptionsList(CaptionsListEvent event) {
		this.captions = event.getCaptions();
		this.captionsIndex = event.getIndex();
	}

	/**
	 * Sets ERROR and clears playing and adClient but leaves position and duration; onPlaybackError
	 * sets ERROR alone.
	 */
	@Override
	public void onError(ErrorEvent event) {
		this.state = PlayerState.ERROR;
		this.playing = false;
		this.adClient = null;
	}

	@Override
	public void onCaptionIndex(CaptionIndexEvent event) {
		this.captionsIndex = event.getIndex();
	}

	@Override
	public void onPause(PauseEvent event) {
		this.state = PlayerState.PAUSED;
	}

	/**
	 * Restores lastPosition from the last time event: onTime with time 12.5 sets lastAdTime to
	 * 12.5, ad progress then moves lastPosition to 3.0, and this call puts it back to 12.5.
	 */
	@Override
	public void onAdBreakEnd(AdBreakEndEvent event) {
		this.lastPosition = this.lastAdTime;
		this.playing = false;
		this.adClient = null;
	}

	/**
	 * The only callback in this class that sets playing to true; onPlay, onComplete and the reset
	 * paths set it to false.
	 */
	@Override
	public void onAdPlay(AdPlayEvent event) {
		this.state = PlayerState.PLAYING;
		this.playing = true;
	}

	@Override
	public void onVisualQuality(VisualQualityEvent event) {
		this.visualQuality = event;
	}

	@Override
	public void onAdImpression(AdImpressionEvent event) {
		this.adClient = event.getAdClient();
	}

	@Override
	public void onAdActive(AdActiveEvent event) {
		this.adActive = event.isActive();
	}

	/**
	 * bufferPercent is taken from the event's ad index value; onPlaylistItem, d() and reset() set
	 * it back to 0.
	 */
	@Override
	public void onSeekProgress(SeekProgressEvent event) {
		this.bufferPercent = event.getAdIndex();
	}

	/**
	 * During an ad, lastPosition follows the event position, e.g. 4.2, until onAdBreakEnd or the
	 * next onTime overwrites it; duration here comes from the ad progress event.
	 */
	@Override
	public void onAdProgress(AdProgressEvent event) {
		this.duration = event.getDuration();
		this.lastPosition = event.getPosition();
		this.lastTime = event.getPosition();
	}

	@Override
	public void onPositionList(PositionEvent event) {
		this.position = event.getPosition();
	}

	/**
	 * Clears per-item fields so times and track lists from the previous item are not reported;
	 * state, volume, playbackRate, playlist and the controls flags survive the change.
	 */
	@Override
	public void onPlaylistItem(PlaylistItemEvent event) {
		this.playlistIndex = event.getIndex();
		this.currentItem = event.getItem();
		this.playing = false;
		this.adClient = null;

		this.resetPlaybackState();

		this.position = 0;
		this.duration = 0;
		this.lastPosition = 0;
		this.lastTime = 0;
		this.lastAdTime = 0;
		this.bufferPercent = 0;
	}

	/**
	 * Writes the event's visibility into fullscreen, not into controlsVisible, which only the
	 * constructor, setControlsVisible and reset() change.
	 */
	@Override
	public void onControlsVisible(ControlsVisibleEvent event) {
		this.fullscreen = event.isVisible();
	}

	/**
	 * Sets IDLE whatever the event carries, also clearing playing and adClient.
	 */
	@Override
	public void onPlayerState(PlayerStateEvent event) {
		this.state = PlayerState.IDLE;
		this.playing = false;
		this.adClient = null;
	}

	@Override
	public void onAdPause(AdPauseEvent event) {
		this.state = PlayerState.PAUSED;
	}

	@Override
	public void onPlaybackRate(PlaybackRateEvent event) {
		this.playbackRate = event.getPlaybackRate();
	}

	@Override
	public void onBuffer(BufferEvent event) {
		this.state = PlayerState.BUFFERING;
	}

	@Override
	public void onPlaybackError(PlaybackErrorEvent event) {
		this.state = PlayerState.ERROR;
	}

	@Override
	public void onPlaylist(PlaylistEvent event) {
		this.playlist = event.getPlaylist();
	}

	/**
	 * sdkReady mirrors the mute flag of the last MuteEvent.
	 */
	@Override
	public void onMute(MuteEvent event) {
		this.sdkReady = event.isMuted();
	}

	/**
	 * Sets state to PLAYING and, like onComplete and onError, clears playing and adClient.
	 */
	@Override
	public void onPlay(PlayEvent event) {
		this.state = PlayerState.PLAYING;
		this.playing = false;
		this.adClient = null;
	}

	@Override
	public void onAudioTracks(AudioTracksEvent event) {
		this.audioTracks = event.getTracks();
		this.audioTrackIndex = event.getCurrentIndex();
	}

	/**
	 * position comes from getPosition, but lastPosition and lastAdTime from getTime; e.g. position
	 * 30.0 and time 12.5 leave lastAdTime at 12.5 for onAdBreakEnd to restore.
	 */
	@Override
	public void onTime(TimeEvent event) {
		this.position = event.getPosition();
		this.lastPosition = event.getTime();
		this.lastAdTime = event.getTime();
	}

	/**
	 * audioTrackIndex takes the event's viewable value; onAudioTracks also writes this field.
	 */
	@Override
	public void onViewable(ViewableEvent event) {
		this.audioTrackIndex = event.getViewable();
	}

	/**
	 * An IMA_DAI client returns the state to PLAYING, while any other client, including null,
	 * gives COMPLETE; lastTime and duration are zeroed but position is kept.
	 */
	@Override
	public void onAdComplete(AdCompleteEvent event) {
		if (event.getClient() == AdClient.IMA_DAI) {
			this.state = PlayerState.PLAYING;
		} else {
			this.state = PlayerState.COMPLETE;
		}
		this.playing = false;
		this.adClient = null;
		this.lastTime = 0;
		this.duration = 0;
	}

	@Override
	public void onControlBarVisible(ControlBarVisibleEvent event) {
		this.controlBarVisible = event.isVisible();
	}

	/**
	 * Also returns state to IDLE and clears controlBarVisible, but unlike onPlaylistItem it keeps
	 * the quality, caption and audio lists with their indices, clearing only visualQuality; volume
	 * and playback rate stay.
	 */
	@Override
	public void d() {
		this.state = PlayerState.IDLE;
		this.playing = false;
		this.adClient = null;
		this.position = 0;
		this.duration = 0;
		this.lastPosition = 0;
		this.lastTime = 0;
		this.lastAdTime = 0;
		this.bufferPercent = 0;
		this.visualQuality = null;
		this.controlBarVisible = false;
	}

	/**
	 * autoStart is overwritten with the fullscreen flag; reset() recomputes it from the config.
	 */
	@Override
	public void onFullscreen(FullscreenEvent event) {
		this.autoStart = event.isFullscreen();
	}

	@Override
	public void onComplete(CompleteEvent event) {
		this.state = PlayerState.COMPLETE;
		this.playing = false;
		this.adClient = null;
	}

	/**
	 * Changes only qualityIndex; the list from onQualityLevels is kept.
	 */
	@Override
	public void onLevel(LevelEvent event) {
		this.qualityIndex = event.getLevel();
	}

	/**
	 * Shows or hides the player controls container by rebuilding the player config
	 * @param value whether the controls should be visible
	 */
	public void setControlsVisible(boolean value) {
		// The UI config builder starts from the current config's q value, which is read before
		// this.config is replaced below.
		com.jwplayer.pub.api.configuration.b_2 playerConfigBuilder;

		if (value) {
			playerConfigBuilder =
					new com.jwplayer.pub.api.configuration.b_2.b_3(config.q)
							.u(UiGroup.PLAYER_CONTROLS_CONTAINER)
							.c();
		} else {
			playerConfigBuilder =
					new com.jwplayer.pub.api.configuration.b_2.b_3(config.q)
							.k(UiGroup.PLAYER_CONTROLS_CONTAINER)
							.c();
		}

		// A new PlayerConfig is built from the current one through its builder, with P given the
		// UI config just made.
		this.config = new PlayerConfig
									 .b_2(this.config)
									 .P(playerConfigBuilder)
									 .f();

		// Set after the rebuild, so if building throws, the flag keeps its old value and stays in
		// step with the unchanged config.
		this.controlsVisible = value;
	}

	/**
	 * Reinitialises from the current config: playlist, first item, controls flag, autoStart and
	 * volume are reread, and the rest returns to defaults; playing, adClient, adActive, sdkReady
	 * and fullscreen keep their values.
	 */
	public void reset() {
		this.state = PlayerState.IDLE;

		this.playlist = config.l();
		this.currentItem = null;
		this.playlistIndex = 0;

		// Guards null and empty lists: with an empty playlist 0 > 0 is false, so currentItem stays
		// null; with three items it becomes the first.
		if (this.playlist != null && this.playlist.size() > this.playlistIndex) {
			this.currentItem = this.playlist.get(this.playlistIndex);
		}

		this.controlsVisible = this.config.p().x();
		// Also check whether autostart is enabled - if so mute playback
		this.autoStart = this.config.g();

		// Volume is set on both branches, so a value written by onIndex does not survive a reset.
		if (this.autoStart) {
			// Sound off when autoplaying
			this.volume = 0;
		} else {
			this.volume = 100;
		}

		this.controlBarVisible = false;
		// Playback rate goes back to the field's initial 1.
		this.playbackRate = 1;

		this.resetPlaybackState();

		this.position = 0;
		this.duration = 0;
		this.lastPosition = 0;
		// lastTime becomes 0 here, not its initial -1.
		this.lastTime = 0;
		this.lastAdTime = 0;
		this.bufferPercent = 0;
	}
}
