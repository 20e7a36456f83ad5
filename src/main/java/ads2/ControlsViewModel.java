/*
 * Turns player, playlist, ad, seek and visibility callbacks into LiveData flags and strings that a
 * controls view can observe, and asks the host to show the controls at certain points.
 * onConfigured stores the config and registers this object with each dispatcher. onStop removes
 * the same registrations and clears the config, so callbacks that read config depend on running
 * between the two. The shared playerModel supplies state, playing and adActive, which
 * shouldShowControls combines with the inherited suppressed flag to decide visibility. Several
 * one-shot booleans (showPending, adPending, playOnInteraction, loading, rewinding) carry state
 * from one callback to a later one.
 */
package ads2;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.PlayReason;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.player.o_2;

import ui.presenter.ControlsHost;
import ui.presenter.ControlsManager;
import ui.presenter.PlayerUiController;

import app.event.AdBreakEvent;
import app.event.AdCompleteEvent;
import app.event.AdStateEvent;
import app.event.DvrPositionEvent;
import app.event.ErrorEvent;
import app.event.MediaPausedEvent;
import app.event.MuteEvent;
import app.event.PauseEvent;
import app.event.PlayAttemptEvent;
import app.event.PlayEvent;
import app.event.PlaybackPausedEvent;
import app.event.PlayingEvent;
import app.event.PlaylistChangedEvent;
import app.event.PlaylistCompletedEvent;
import app.event.PlaylistItemEvent;
import app.event.PlaylistUpdatedEvent;

import api.events.AdBreakListener;
import api.events.AdCompleteListener;
import api.events.AdStateListener;
import api.events.DvrPositionListener;
import api.events.MediaPausedListener;
import api.events.MediaReadyListener;
import api.events.MediaStartedListener;
import api.events.MuteListener;
import api.events.PlayAttemptListener;
import api.events.PlaybackPausedListener;
import api.events.PlayingListener;
import api.events.PlaylistChangedListener;
import api.events.PlaylistCompletedListener;
import api.events.PlaylistItemListener;
import api.events.PlaylistLoadedListener;
import api.events.PlaylistUpdatedListener;

import js.bridge.PlaybackStateListener;
import js.bridge.AdViewController;

import ads5.AdEventDispatcher;
import ads5.CastEventDispatcher;
import ads5.ControlsEventDispatcher;
import ads5.PlaybackDispatcher;
import ads5.PlaylistDispatcher;
import ads5.SetupEventDispatcher;
import ads5.FullscreenDispatcher;
import ads5.SeekDispatcher;

import cast.CastController;

import model.AdModel;

public final class ControlsViewModel extends BaseControlsViewModel implements AdBreakListener, AdCompleteListener, DvrPositionListener, AdStateListener,
        PlaylistUpdatedListener, MuteListener, PlaylistLoadedListener, PlayingListener, PlaylistItemListener, PlaylistChangedListener, MediaReadyListener,
        MediaStartedListener, PlaybackPausedListener, MediaPausedListener, PlayAttemptListener, PlaylistCompletedListener {

    /**
     * Shared with the superclass through the constructor; this class only reads its state, playing
     * and adActive fields.
     */
    private final PlaybackStateListener playerModel;
    public boolean playlistEnabled;
    public MutableLiveData<Boolean> showControls;
    public MutableLiveData<Boolean> showSpinner;
    public MutableLiveData<Boolean> hasPlaylist;
    public MutableLiveData<Boolean> showBuffering;
    public MutableLiveData<Boolean> showLoading;
    public MutableLiveData<Boolean> playing;
    public MutableLiveData<Boolean> showError;
    public MutableLiveData<Boolean> adBreakActive;
    public MutableLiveData<String> title;
    public MutableLiveData<Boolean> showTitleBar;
    public MutableLiveData<String> description;
    public MutableLiveData<Boolean> showDescription;
    public MutableLiveData<Boolean> showOverlay;
    public MutableLiveData<Boolean> showNextUp;
    public MutableLiveData<Boolean> showReplayButton;
    public CastController.CastingListener castingListener;
    public PlayerUiController.ControlsObserver controlsObserver;
    public final com.jwplayer.b.e_2 playbackController;
    /**
     * Set by onPlaylistLoaded and onPlaylistCompleted and cleared by resetState; while it is true,
     * onVisibilityChanged keeps the title bar and description off.
     */
    private boolean contentLoaded = false;
    /**
     * Null before onConfigured and after onStop, yet onPlaying, onVisibilityChanged and
     * onMediaStarted dereference it.
     */
    private PlayerConfig config;
    /**
     * Written by setPinned and replayed into showOverlay on each onMediaStarted.
     */
    private boolean keepVisible;
    /**
     * One-shot flag set by onAdBreakEnd and resetState and consumed by the next onMediaStarted,
     * which then recomputes visibility and calls notifyVisible.
     */
    private boolean showPending = false;
    /**
     * True from onAdComplete until onAdBreakEnd; while it is set, onPlaybackPaused keeps the
     * controls hidden.
     */
    private boolean adPending = false;
    /**
     * Set by resetState and cleared by onPlaying, by onMediaStarted or by the first setHovering
     * call that sees it, so hovering calls G with INTERACTION at most once per reset.
     */
    private boolean playOnInteraction = false;
    /**
     * True while the last DVR position was exactly -1; onMediaReady and onMediaStarted then skip
     * forcing the buffering and loading flags on.
     */
    private boolean loading = false;
    /**
     * True while the last DVR position was below -1, so repeated positions of that kind are
     * ignored.
     */
    private boolean rewinding = false;
    /**
     * Index of the current playlist item as reported by onPlaylistItemLoaded.
     */
    public int currentItemIndex = 0;
    private boolean pausedByUser;
    /**
     * Item count from the last onPlaylistUpdated. hasPlaylist is set from playlistSize > 1, so 0
     * or 1 items give false and 3 items give true.
     */
    public int playlistSize = 0;
    public o_2 player;
    private PlaybackDispatcher playerEvents;
    public AdViewController model2;
    private PlaylistDispatcher playlistEvents;
    private SeekDispatcher timeEvents;
    private SetupEventDispatcher setupEvents;
    private AdEventDispatcher adEvents;
    private AdPlaybackState viewEvents;
    private FullscreenDispatcher fullscreenEvents;
    private CastEventDispatcher castEvents;

    public ControlsViewModel(@NonNull AdModel controlsModel, @NonNull AdViewController injectedModel,
                             @NonNull com.jwplayer.b.e_2 playback, @NonNull o_2 injectedPlayer,
                             @NonNull SetupEventDispatcher setupDispatcher, @NonNull ControlsEventDispatcher controlsDispatcher,
                             @NonNull PlaybackDispatcher playerDispatcher, @NonNull PlaylistDispatcher playlistDispatcher,
                             @NonNull SeekDispatcher timeDispatcher, @NonNull AdEventDispatcher adDispatcher,
                             @NonNull FullscreenDispatcher fullscreenDispatcher, @NonNull CastEventDispatcher castDispatcher, @NonNull ControlsManager controlsManager, @NonNull ControlsHost host, @NonNull AdPlaybackState adPlaybackState,
                             PlaybackStateListener playerModel, @NonNull PlayerUiController.ControlsObserver controlsObserver) {
        // The superclass also receives playerModel, and it holds the inherited suppressed and
        // controls fields used below.
        super(controlsDispatcher, host, controlsModel, controlsManager, playerModel);
        this.playerModel = playerModel;
        // Each LiveData starts with no value, so observers see nothing until onConfigured or a
        // callback assigns one.
        this.showControls = new MutableLiveData<>();
        this.showSpinner = new MutableLiveData<>();
        this.hasPlaylist = new MutableLiveData<>();
        this.showBuffering = new MutableLiveData<>();
        this.showLoading = new MutableLiveData<>();
        this.playing = new MutableLiveData<>();
        this.showError = new MutableLiveData<>();
        this.adBreakActive = new MutableLiveData<>();
        this.title = new MutableLiveData<>();
        this.showTitleBar = new MutableLiveData<>();
        this.description = new MutableLiveData<>();
        this.showDescription = new MutableLiveData<>();
        this.showOverlay = new MutableLiveData<>();
        this.showNextUp = new MutableLiveData<>();
        this.showReplayButton = new MutableLiveData<>();
        this.controlsObserver = controlsObserver;
        this.model2 = injectedModel;
        this.playbackController = playback;
        this.player = injectedPlayer;

        this.playerEvents = playerDispatcher;
        this.playlistEvents = playlistDispatcher;
        this.timeEvents = timeDispatcher;
        this.setupEvents = setupDispatcher;
        this.adEvents = adDispatcher;
        this.viewEvents = adPlaybackState;
        this.fullscreenEvents = fullscreenDispatcher;
        this.castEvents = castDispatcher;
    }

    private void resetVisibility() {
        // Visibility is computed before the flags below are cleared, because shouldShowControls
        // reads player state rather than these flags.
        setVisible(shouldShowControls());
        this.hasPlaylist.setValue(false);
        this.showBuffering.setValue(false);
        this.showLoading.setValue(false);
        this.showError.setValue(false);
        this.playing.setValue(false);
        this.showControls.setValue(false);
        this.showSpinner.setValue(false);
        this.showOverlay.setValue(false);
        this.showReplayButton.setValue(false);
    }

    private boolean shouldShowControls() {
        // Controls show only in a buffering, error, paused or complete state or during an ad, and
        // only when the player is not playing and the controls are not suppressed. Example: state
        // PAUSED with playing false and suppressed false gives true. The same case with suppressed
        // true gives false. A PLAYING state with no active ad gives false.
        return ((playerModel.state == PlayerState.BUFFERING || playerModel.state == PlayerState.ERROR
                || playerModel.adActive || playerModel.state == PlayerState.PAUSED || playerModel.state == PlayerState.COMPLETE)
                && !playerModel.playing && !suppressed);
    }

    @Override
    public void onPlaylistLoaded(ErrorEvent event) {
        // Content is marked loaded before resetVisibility runs, so a later onVisibilityChanged
        // keeps the title bar and description hidden.
        contentLoaded = true;
        resetVisibility();
    }

    @Override
    public void onMediaReady(PauseEvent event) {
        // Visible unless the player is playing or the controls are suppressed.
        this.setVisible(!(playerModel.playing || suppressed));
        this.showControls.setValue(true);
        this.showSpinner.setValue(false);
        this.showError.setValue(false);
        this.playing.setValue(false);
        this.hasPlaylist.setValue(playlistSize > 1);

        // When the last DVR position was -1, the buffering and loading flags keep their values
        // instead of being turned on.
        if (!loading) {
            this.showBuffering.setValue(true);
            this.showLoading.setValue(true);
        }
    }

    @Override
    public void onAdBreakEnd(AdBreakEvent event) {
        // Ends the ad-pending state so that pauses can show the controls again. It also arms
        // showPending, so the next onMediaStarted shows the controls and notifies the host.
        adPending = false;
        showPending = true;
    }

    @Override
    public void onConfigured(PlayerConfig config) {
        // The superclass runs first, before any flags are reset or listeners added.
        super.onConfigured(config);

        this.config = config;
        this.showSpinner.setValue(false);
        this.showControls.setValue(false);
        this.hasPlaylist.setValue(false);
        this.showBuffering.setValue(false);
        this.playing.setValue(false);
        this.showLoading.setValue(false);
        this.showError.setValue(false);
        this.adBreakActive.setValue(false);
        this.showNextUp.setValue(false);
        // The replay button starts shown, unlike the other flags.
        this.showReplayButton.setValue(true);

        // Each registration here has a matching removeListener in onStop; a listener added here
        // without one would stay attached after stop.
        setupEvents.addListener(com.longtailvideo.jwplayer.f.a.b.g_2.READY, this);
        setupEvents.addListener(com.longtailvideo.jwplayer.f.a.b.g_2.SETUP_ERROR, this);

        // init event listeners
        playerEvents.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.ERROR, this);
        playerEvents.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, this);
        playerEvents.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.PAUSE, this);
        playerEvents.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.BUFFER, this);
        playlistEvents.addListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_COMPLETE, this);
        playlistEvents.addListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_ITEM, this);
        playlistEvents.addListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST, this);
        timeEvents.addListener(com.longtailvideo.jwplayer.f.a.b.p_2.SEEKED, this);
        timeEvents.addListener(com.longtailvideo.jwplayer.f.a.b.p_2.SEEK, this);
        timeEvents.addListener(com.longtailvideo.jwplayer.f.a.b.p_2.TIME, this);
        adEvents.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_START, this);
        adEvents.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_END, this);
        fullscreenEvents.addListener(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
        castEvents.addListener(com.longtailvideo.jwplayer.f.a.b.e_2.CAST, this);

        this.title.setValue("");
        this.description.setValue("");
        // The title bar and description flags come straight from config.e() and config.d() here;
        // later callbacks combine them with live or loaded conditions.
        this.showTitleBar.setValue(config.e());
        this.showDescription.setValue(config.d());
        this.pausedByUser = false;
        // Read once per configuration; nothing in this class updates it afterwards.
        this.playlistEnabled = config.p().n();
    }

    @Override
    public void onPlaylistChanged(PlaylistChangedEvent event) {
        // A playlist change resets the view state exactly as a direct resetState call does.
        resetState();
    }

    @Override
    public void onAdState(AdStateEvent adState) {
        // The previous playing value is read before it is overwritten below, and a missing value
        // counts as not playing.
        Boolean p = playing.getValue();
        boolean isPlaying = p != null ? p : false;
        hasPlaylist.setValue(playlistSize > 1);
        // Example: if playing held true, buffering and loading become false; if it held false or
        // no value, both become true.
        showBuffering.setValue(!isPlaying);
        showLoading.setValue(!isPlaying);
        playing.setValue(false);
        showControls.setValue(false);
        showSpinner.setValue(false);
        // Paused-style flags are set first and then undone below when the ad state is not playing.
        showError.setValue(true);
        // Stores the event's isPlaying result in pausedByUser. When that result is false, the
        // controls flag is turned back on and the error flag off.
        pausedByUser = adState.isPlaying();
        if (!pausedByUser) {
            showControls.setValue(true);
            showSpinner.setValue(false);
            showError.setValue(false);
        }
        // Visibility is recomputed from player state after all the flags are set.
        setVisible(shouldShowControls());
    }

    public void setHovering(boolean hovering) {
        // Hover changes are ignored in the error or complete state, while casting or during an ad.
        // This check only runs when controls is non-null; without a controls object the hover is
        // applied as is.
        if (controls != null && (playerModel.state == PlayerState.ERROR || playerModel.state == PlayerState.COMPLETE || controls.castActive || controls.adActive)) {
            return;
        }
        setVisible(hovering);
        // Only hovering in notifies the host; hovering out does not.
        if (hovering) {
            notifyVisible();
        }
        // A pending playOnInteraction from resetState is consumed here. It is cleared first so it
        // fires once, then G is called with INTERACTION and the host is notified again.
        if (playOnInteraction) {
            playOnInteraction = false;
            playbackController.G(PlayReason.INTERACTION);
            notifyVisible();
        }
    }

    public void setPinned(boolean pinned) {
        keepVisible = pinned;
        // The overlay shows only when pinned and the player is neither in error nor idle;
        // unpinning always hides it.
        this.showOverlay.setValue(pinned && (playerModel.state != PlayerState.ERROR) && playerModel.state != PlayerState.IDLE);
    }

    @Override
    public void onStop() {
        // The superclass stops first, then each listener added in onConfigured is removed from the
        // same dispatcher.
        super.onStop();

        setupEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.g_2.SETUP_ERROR, this);
        setupEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.g_2.READY, this);
        playerEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, this);
        playerEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.k_2.PAUSE, this);
        playerEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.k_2.ERROR, this);
        playerEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.k_2.BUFFER, this);
        playlistEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_COMPLETE, this);
        playlistEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_ITEM, this);
        playlistEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST, this);
        timeEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.p_2.SEEK, this);
        timeEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.p_2.SEEKED, this);
        timeEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.p_2.TIME, this);
        adEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_START, this);
        adEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_END, this);
        fullscreenEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
        castEvents.removeListener(com.longtailvideo.jwplayer.f.a.b.e_2.CAST, this);

        // With config cleared, onPlaying, onVisibilityChanged and onMediaStarted must not run
        // again until onConfigured has been called.
        config = null;
    }

    @Override
    public void onAdComplete(AdCompleteEvent event) {
        // Marks an ad as pending until onAdBreakEnd; onPlaybackPaused checks this flag to keep the
        // controls hidden.
        adPending = true;
        this.showReplayButton.setValue(false);
        setVisible(false);
    }

    @Override
    public void setSuppressed(boolean newValue) {
        // When the value is unchanged, both the superclass call and the visibility recompute are
        // skipped.
        if (suppressed == newValue) return;
        super.setSuppressed(newValue);
        // Recomputed after the superclass stores the new value, so shouldShowControls reads the
        // new value.
        setVisible(shouldShowControls());
    }

    @Override
    public void onPlaylistItemLoaded(PlaylistItemEvent event) {
        String text = event.item().title();
        // A null title or description becomes an empty string, so observers never receive null.
        if (text == null) text = "";
        String desc = event.item().description();
        if (desc == null) desc = "";
        this.title.setValue(text);
        this.description.setValue(desc);

        this.currentItemIndex = event.index();

        // Clears suppression without recomputing visibility; the next callback that calls
        // setVisible applies the change.
        suppressed = false;
    }

    @Override
    public void getLevels() {
        // Drops references after the superclass call. onStop uses the dispatchers, so it has to
        // run before this, and onPlayAttempt and onMediaPaused read model2.
        super.getLevels();
        model2 = null;
        player = null;
        playerEvents = null;
        playlistEvents = null;
        timeEvents = null;
        setupEvents = null;
        adEvents = null;
        fullscreenEvents = null;
        controlsObserver = null;
    }

    public void onTap() {
        // Calls G with INTERACTION on every tap, then asks the host to show the controls.
        playbackController.G(PlayReason.INTERACTION);
        notifyVisible();
    }

    public void resetState() {
        this.contentLoaded = false;
        this.suppressed = false;
        // Arms the one-shot hover play and the one-shot show on the next media start.
        this.playOnInteraction = true;
        this.pausedByUser = false;
        this.showPending = true;
        this.showControls.setValue(true);
        this.showSpinner.setValue(false);
        this.playing.setValue(false);
        this.showError.setValue(false);
        this.hasPlaylist.setValue(false);
        this.showBuffering.setValue(false);
        this.showLoading.setValue(false);
        this.showReplayButton.setValue(true);
        this.showDescription.setValue(false);
        this.showTitleBar.setValue(false);
        this.showOverlay.setValue(false);
        // Ends with the controls visible whatever the player state is.
        setVisible(true);
    }

    @Override
    public void onPlayAttempt(PlayAttemptEvent event) {
        // When model2 has an adBlocker and its a() returns true, visibility is left unchanged.
        if (model2.adBlocker != null && model2.adBlocker.a()) return;
        setVisible(true);
    }

    @Override
    public void onPlaybackPaused(PlaybackPausedEvent event) {
        // The controls stay hidden while playing, while suppressed, or while an ad is pending
        // after onAdComplete.
        setVisible(!playerModel.playing && !suppressed && !adPending);
        playing.setValue(false);
        showControls.setValue(false);
        showSpinner.setValue(false);
        showError.setValue(true);
    }

    @Override
    public void onPlaying(PlayingEvent event) {
        // Playback has begun, so any pending hover play from resetState is cancelled.
        playOnInteraction = false;
        setVisible(!(playerModel.playing || suppressed));
        playing.setValue(true);
        showControls.setValue(false);
        showSpinner.setValue(false);
        hasPlaylist.setValue(false);
        showBuffering.setValue(false);
        showLoading.setValue(false);
        showError.setValue(false);
        // This step reads config, so this callback relies on onConfigured having run.
        showTitleBar.setValue(config.e());
        showDescription.setValue(config.d());
        showReplayButton.setValue(false);
    }

    @Override
    public void onPlaylistCompleted(PlaylistCompletedEvent event) {
        contentLoaded = true;
        resetVisibility();
    }

    @Override
    public void onPlaylistUpdated(PlaylistUpdatedEvent event) {
        // Only the size is kept; an empty list gives 0.
        playlistSize = event.items().size();
    }

    @Override
    public void onVisibilityChanged(MuteEvent event) {
        // Both flags copy the event's isMuted value.
        adBreakActive.setValue(event.isMuted());
        showNextUp.setValue(event.isMuted());
        // Once contentLoaded is set, the title bar and description stay off whatever the config
        // says.
        showTitleBar.setValue(config.e() && !contentLoaded);
        showDescription.setValue(config.d() && !contentLoaded);
    }

    @Override
    public void onMediaStarted(PlayEvent event) {
        playOnInteraction = false;
        this.showControls.setValue(false);
        this.showReplayButton.setValue(false);
        this.showSpinner.setValue(true);
        if (!loading) {
            this.showBuffering.setValue(true);
            this.showLoading.setValue(true);
        }
        this.playing.setValue(false);
        this.showError.setValue(false);
        this.hasPlaylist.setValue(playlistSize > 1);
        // For items that model2's liveProvider reports as live, the title bar and description are
        // hidden even when the config enables them.
        this.showTitleBar.setValue(config.e() && !model2.liveProvider.get().isLive());
        this.showDescription.setValue(config.d() && !model2.liveProvider.get().isLive());
        // Restores the overlay to the pinned state stored by setPinned, without the error or idle
        // check that setPinned applies.
        this.showOverlay.setValue(keepVisible);
        // Only the first start after onAdBreakEnd or resetState recomputes visibility and notifies
        // the host.
        if (showPending) {
            showPending = false;
            setVisible(!(playerModel.playing || suppressed));
            notifyVisible();
        }
    }

    @Override
    public void onDvrPosition(DvrPositionEvent event) {
        // Repeats are ignored. A second -1 while already loading, or a second position below -1
        // while already rewinding, changes nothing.
        if ((event.position() == -1d && loading) || (event.position() < -1d && rewinding)) {
            return;
        }
        // A position below -1 turns the buffering and loading flags on. Example: -5 sets rewinding
        // and shows both flags. A later 0 clears rewinding and loading but leaves both flags as
        // they were.
        if (event.position() < -1d) {
            rewinding = true;
            this.showBuffering.setValue(true);
            this.showLoading.setValue(true);
        } else {
            rewinding = false;
        }
        // Exactly -1 turns both flags off and sets loading. Because -1 is not below -1, at most
        // one of the two branches changes the flags.
        if (event.position() == -1d) {
            loading = true;
            this.showBuffering.setValue(false);
            this.showLoading.setValue(false);
        } else {
            loading = false;
        }
    }

    @Override
    public void onMediaPaused(MediaPausedEvent event) {
        // Uses the same adBlocker check as onPlayAttempt; otherwise a media pause hides the
        // controls.
        if (model2.adBlocker != null && model2.adBlocker.a()) return;
        setVisible(false);
    }
}
