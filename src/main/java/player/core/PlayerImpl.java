/*
 * Acts as the public player facade. It turns API calls into work for collaborators that the
 * constructor receives and never creates itself. Getters read fields of the shared state model.
 * Commands go to the playback controller, the quality controller or the UI controller, and
 * observer registration maps each public EventType to an internal dispatcher and event key. The
 * constructor registers for lifecycle callbacks and posts initialization to the handler. `resume`
 * and `release` attach and detach the viewability dispatchers, and `release` also disposes view
 * models, unbinds resources and clears the playback session through a posted task.
 */
package player.core;

import a30.ResourceHolder;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.FriendlyAdObstructions;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.EventType;
import com.jwplayer.pub.api.media.ads.AdClient;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.core.events.type.i_2;
import com.longtailvideo.jwplayer.core.events.type.k_2;
import com.longtailvideo.jwplayer.player.o_2;
import com.longtailvideo.jwplayer.player.p_2;

import i20.PlayerModel;

import ui.presenter.PlayerUiController;
import ui.presenter.UiLayoutController;
import ui.presenter.ViewModelRegistry;

import j30.BackgroundPlaybackManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import l10.PlayerInitializer;
import l10.SetupCallback;
import l10.SetupHandler;
import l10.SetupListener;
import l10.SetupMonitor;
import l10.SetupObserver;
import l10.SetupReporter;

import ads2.BaseViewModel;
import ads2.ControlBarViewModel;
import ads2.ControlsViewModel;
import ads2.MetadataViewModel;

import q10.AdApi;
import q10.EventApi;
import q10.PlayerApi;

import q30.PlaybackSession;

import r10.PlayerLifecycle;
import r10.PlayerLifecycleObserver;

import r20.MainPlayerListener;
import r20.PlayerListener;

import s20.EventMessageMetadataDispatcher;
import s20.InPlaylistTimedMetadataDispatcher;
import s20.ResourceBinding;

import app.event.PlayerEventListener;

import api.events.EventMessageMetadata;
import api.events.ExternalMetadataListener;
import api.events.InPlaylistTimedMetadataListener;

import js.bridge.PlayerController;
import js.bridge.PlayerStateModel;
import js.bridge.PlayerViewBinder;

import w10.BackgroundPlaybackService;

import ads5.AdEventDispatcher;
import ads5.AudioTrackEventDispatcher;
import ads5.BufferEventDispatcher;
import ads5.CaptionsEventDispatcher;
import ads5.CastEventDispatcher;
import ads5.ControlsEventDispatcher;
import ads5.FullscreenEventDispatcher;
import ads5.MetadataEventDispatcher;
import ads5.PipEventDispatcher;
import ads5.PlaybackEventDispatcher;
import ads5.PlaylistEventDispatcher;
import ads5.QualityEventDispatcher;
import ads5.RelatedEventDispatcher;
import ads5.SeekEventDispatcher;
import ads5.SetupEventDispatcher;
import ads5.ViewableEventDispatcher;
import ads5.VolumeEventDispatcher;

/**
 * Serves four interfaces from one object, so ad, playback, event and lifecycle calls all share the
 * same state model, dispatchers and handler; a change to one shared field affects every interface
 * at once.
 */
public final class PlayerImpl implements AdApi, PlayerApi, EventApi, PlayerLifecycleObserver {
    /**
     * Set only by `release` and never reset. Only `setConfig` checks it, so it also blocks the
     * config reload that `stop` performs for dynamic ad-insertion streams.
     */
    private boolean isDestroyed;
    /**
     * Holds the lifecycle listeners that get onReady, onResumed and onPaused. A copy-on-write set
     * lets listeners be added or removed during a notification loop without a
     * concurrent-modification failure, and a listener added twice is kept once. The constructor
     * adds the main listener.
     */
    private CopyOnWriteArraySet<PlayerListener> listeners = new CopyOnWriteArraySet<>();
    private boolean ready = true;
    /**
     * Runs the initializer and the playback-session clearing as posted tasks, so both happen later
     * on the handler's thread and never inside the calling method.
     */
    private final Handler handler;
    private PlayerModel playerModel;
    private WebView webView;
    private PlayerController playerController;
    private final PlayerInitializer playerInitializer;
    /**
     * Shared snapshot of player state. Every getter reads a field of it directly, `setConfig`
     * writes its config, and `stop` and `seekTo` branch on its ad client and seek-disabled flag.
     */
    private PlayerStateModel stateModel;
    private BackgroundPlaybackManager backgroundPlaybackManager;
    /**
     * Its `i` collection receives EXTERNAL_METADATA listeners directly, without an
     * event-dispatcher wrapper.
     */
    private com.longtailvideo.jwplayer.b_2 externalMetadataSource;
    private o_2 qualityController;
    private final SetupListener setupListener;
    private final SetupHandler setupHandler;
    private p_2 playerComponent;
    private final SetupReporter setupReporter;
    /**
     * Its listeners collection is changed directly by the IN_PLAYLIST_TIMED_METADATA cases of
     * `addObserver` and `removeObserver`.
     */
    private InPlaylistTimedMetadataDispatcher timedMetadataDispatcher;
    private PlayerViewBinder viewBinder;
    /**
     * Its listeners collection is changed directly by the EVENT_MESSAGE_METADATA cases of
     * `addObserver` and `removeObserver`.
     */
    private EventMessageMetadataDispatcher eventMessageDispatcher;
    private PlayerLifecycle playerLifecycle;
    private FriendlyAdObstructions friendlyAdObstructions;
    private MainPlayerListener mainListener;
    /**
     * Its `g` collection gets both viewable dispatchers added in `resume` and removed in
     * `release`, so the two methods must stay symmetric.
     */
    private com.longtailvideo.jwplayer.player.j_2 viewabilityTracker;
    /**
     * `setConfig` hands it the message text when a configured ID is rejected.
     */
    private com.longtailvideo.jwplayer.f.a.d.e_2 warningLogger;
    /**
     * Same type as `viewableDispatcher` and attached and detached alongside it. No EventType is
     * routed to this instance; VIEWABLE observers go to `viewableDispatcher`.
     */
    private ViewableEventDispatcher viewabilityDispatcher;
    /**
     * Each dispatcher from here on serves a fixed group of EventType values in `addObserver` and
     * `removeObserver`, selected by an internal event key passed with the listener.
     */
    private PlaybackEventDispatcher playbackDispatcher;
    private AdEventDispatcher adDispatcher;
    private AudioTrackEventDispatcher audioTrackDispatcher;
    private BufferEventDispatcher bufferDispatcher;
    private CaptionsEventDispatcher captionsDispatcher;
    private ControlsEventDispatcher controlsDispatcher;
    private MetadataEventDispatcher metadataDispatcher;
    private PlaylistEventDispatcher playlistDispatcher;
    private QualityEventDispatcher qualityDispatcher;
    private RelatedEventDispatcher relatedDispatcher;
    private PipEventDispatcher pipDispatcher;
    private SeekEventDispatcher seekDispatcher;
    private ViewableEventDispatcher viewableDispatcher;
    private VolumeEventDispatcher volumeDispatcher;
    private SetupEventDispatcher setupDispatcher;
    private FullscreenEventDispatcher fullscreenDispatcher;
    private CastEventDispatcher castDispatcher;
    /**
     * `stop` looks up view models through this registry, while `release` and `setConfig` go
     * through `uiController.viewModelRegistry`; both references must point at the registry whose
     * view models should react.
     */
    private ViewModelRegistry viewModelRegistry;
    private UiLayoutController uiLayoutController;
    /**
     * `setConfig` pushes config and UI state into it and then refreshes it, and `release` disposes
     * the view models held by its registry.
     */
    private PlayerUiController uiController;
    /**
     * Supplies the ad-playing flag used by `isAdPlaying` and `notifyListenersReady`. Its session
     * is cleared only through the task posted by `scheduleClearPlaybackSession`.
     */
    private PlaybackSession playbackSession;
    /**
     * Torn down in `release`: its holder's event listener is detached, it is unregistered from its
     * owner, and its owner, holder and callback fields are nulled.
     */
    private ResourceBinding resourceBinding;
    private final SetupMonitor setupMonitor;
    private final SetupCallback setupCallback;
    private final SetupObserver setupObserver;
    /**
     * Receives the play, pause, stop and seek commands; `seekTo` forwards only when seeking is
     * enabled.
     */
    private final com.jwplayer.b.e_2 playbackController;

    /**
     * Stores every collaborator and wires this object in. Initialization is posted rather than run
     * inline, so the constructor returns before it starts. The main listener gets an onPaused call
     * right away, so it starts from a paused state.
     */
    public PlayerImpl(LifecycleEventDispatcher dispatcher, Handler handler, PlayerModel playerModel, WebView webView,
            PlayerController playerController, PlayerInitializer initializer, PlayerStateModel stateModel,
            BackgroundPlaybackManager backgroundPlaybackManager,
            com.longtailvideo.jwplayer.b_2 externalMetadataSource,
            InPlaylistTimedMetadataDispatcher timedMetadataDispatcher, PlayerViewBinder viewBinder,
            EventMessageMetadataDispatcher eventMessageDispatcher, PlayerLifecycle playerLifecycle,
            FriendlyAdObstructions obstructions, MainPlayerListener mainListener,
            com.longtailvideo.jwplayer.player.j_2 viewabilityTracker,
            com.longtailvideo.jwplayer.f.a.d.e_2 warningLogger, ViewableEventDispatcher viewabilityDispatcher,
            PlaybackEventDispatcher playbackDispatcher, AdEventDispatcher adDispatcher,
            AudioTrackEventDispatcher audioTrackDispatcher, BufferEventDispatcher bufferDispatcher,
            CaptionsEventDispatcher captionsDispatcher, ControlsEventDispatcher controlsDispatcher,
            MetadataEventDispatcher metadataDispatcher, PlaylistEventDispatcher playlistDispatcher,
            QualityEventDispatcher qualityDispatcher, RelatedEventDispatcher relatedDispatcher,
            PipEventDispatcher pipDispatcher, SeekEventDispatcher seekDispatcher,
            ViewableEventDispatcher viewableDispatcher, VolumeEventDispatcher volumeDispatcher,
            SetupEventDispatcher setupDispatcher, FullscreenEventDispatcher fullscreenDispatcher,
            CastEventDispatcher castDispatcher, ViewModelRegistry viewModelRegistry,
            UiLayoutController uiLayoutController, PlayerUiController uiController, PlaybackSession playbackSession,
            ResourceBinding resourceBinding, o_2 qualityController, SetupListener setupListener,
            SetupHandler setupHandler, SetupMonitor setupMonitor, SetupCallback setupCallback,
            SetupObserver setupObserver, p_2 playerComponent, SetupReporter setupReporter,
            com.jwplayer.b.e_2 playbackController) {
        this.handler = handler;
        this.playerModel = playerModel;
        this.webView = webView;
        this.playerController = playerController;
        this.playerInitializer = initializer;
        this.stateModel = stateModel;
        this.backgroundPlaybackManager = backgroundPlaybackManager;
        this.externalMetadataSource = externalMetadataSource;
        this.qualityController = qualityController;
        this.setupListener = setupListener;
        this.setupHandler = setupHandler;
        this.playerComponent = playerComponent;
        this.setupReporter = setupReporter;
        this.timedMetadataDispatcher = timedMetadataDispatcher;
        this.viewBinder = viewBinder;
        this.eventMessageDispatcher = eventMessageDispatcher;
        this.playerLifecycle = playerLifecycle;
        this.friendlyAdObstructions = obstructions;
        this.mainListener = mainListener;
        this.viewabilityTracker = viewabilityTracker;
        this.warningLogger = warningLogger;
        this.viewabilityDispatcher = viewabilityDispatcher;
        this.playbackDispatcher = playbackDispatcher;
        this.adDispatcher = adDispatcher;
        this.audioTrackDispatcher = audioTrackDispatcher;
        this.bufferDispatcher = bufferDispatcher;
        this.captionsDispatcher = captionsDispatcher;
        this.controlsDispatcher = controlsDispatcher;
        this.metadataDispatcher = metadataDispatcher;
        this.playlistDispatcher = playlistDispatcher;
        this.qualityDispatcher = qualityDispatcher;
        this.relatedDispatcher = relatedDispatcher;
        this.pipDispatcher = pipDispatcher;
        this.seekDispatcher = seekDispatcher;
        this.viewableDispatcher = viewableDispatcher;
        this.volumeDispatcher = volumeDispatcher;
        this.setupDispatcher = setupDispatcher;
        this.fullscreenDispatcher = fullscreenDispatcher;
        this.castDispatcher = castDispatcher;
        this.viewModelRegistry = viewModelRegistry;
        this.uiLayoutController = uiLayoutController;
        this.uiController = uiController;
        this.playbackSession = playbackSession;
        this.resourceBinding = resourceBinding;
        this.setupMonitor = setupMonitor;
        this.setupCallback = setupCallback;
        this.setupObserver = setupObserver;
        this.playbackController = playbackController;
        // Registers this object for resume, pause and destroy lifecycle events. Callbacks can
        // arrive any time after this, so all fields must already be assigned, which the
        // assignments above guarantee.
        dispatcher.addObserver(com.jwplayer.lifecycle.a_2.ON_RESUME, this);
        dispatcher.addObserver(com.jwplayer.lifecycle.a_2.ON_PAUSE, this);
        dispatcher.addObserver(com.jwplayer.lifecycle.a_2.ON_DESTROY, this);
        // Posting queues `initialize` on the handler instead of calling it. Even when the
        // handler's looper is the current thread, initialization runs only after the current
        // message, that is, after construction finishes.
        handler.post(initializer::initialize);
        // The main listener must be in the set before the next call, otherwise the initial pause
        // notification would reach an empty set.
        this.listeners.add(mainListener);
        notifyListenersPause();
    }

    /**
     * Nulls both parts of the session. Its only caller is the task posted by
     * `scheduleClearPlaybackSession`, so it always runs on the handler's thread.
     */
    private void clearPlaybackSession() {
        this.playbackSession.setSession(null, null);
    }

    @Override
    public final void notifyListenersReady() {
        // While an ad plays the ready notification is dropped, not queued. Listeners hear onReady
        // only from a call made when no ad is playing.
        if (!this.playbackSession.isAdPlaying()) {
            for (PlayerListener listener : this.listeners) {
                listener.onReady();
            }
        }
    }

    @Override
    public final boolean isAdPlaying() {
        return this.playbackSession.isAdPlaying();
    }

    @Override
    public final void setPlaybackFlags(boolean backgroundAudioEnabled, boolean isStrictBackgroundPlaybackEnabled) {
        // The background service may be null, for example when none is bound to the manager. Then
        // the strict flag is not applied anywhere, yet the background-audio flag below still
        // reaches the controller.
        BackgroundPlaybackService service = this.backgroundPlaybackManager.service;
        if (service != null) {
            service.setStrictBackgroundPlayback(isStrictBackgroundPlaybackEnabled);
        }
        this.playerController.setBackgroundAudioEnabled(backgroundAudioEnabled);
    }

    @Override
    public final void setQualityLevel(int quality) {
        // The level index goes through unchanged, with no range check at this layer.
        this.qualityController.a(quality);
    }

    @Override
    public final boolean isPlaying() {
        // `isPlaying`, the playlist index, duration, position and state all read the state model's
        // current fields, so they report whatever the model last received.
        return this.stateModel.playing;
    }

    @Override
    public final int getPlaylistIndex() {
        return this.stateModel.playlistIndex;
    }

    @Override
    public final double getDuration() {
        return this.stateModel.duration;
    }

    @Override
    public final double getPosition() {
        return this.stateModel.position;
    }

    @Override
    public final PlayerState getState() {
        return this.stateModel.state;
    }

    @Override
    public final void release() {
        // Set first, so any `setConfig` call from here on, including one made by `stop`, returns
        // at once.
        this.isDestroyed = true;
        // The session is cleared later on the handler. Until that task runs, `isAdPlaying` can
        // still report the old session's value.
        scheduleClearPlaybackSession();
        com.longtailvideo.jwplayer.player.j_2 tracker = this.viewabilityTracker;
        ViewableEventDispatcher viewability = this.viewabilityDispatcher;
        // Removes both viewable dispatchers that `resume` added, so the tracker stops delivering
        // to them.
        tracker.g.remove(viewability);
        com.longtailvideo.jwplayer.player.j_2 tracker2 = this.viewabilityTracker;
        ViewableEventDispatcher viewable = this.viewableDispatcher;
        tracker2.g.remove(viewable);
        ViewModelRegistry registry = this.uiController.viewModelRegistry;
        // Each view model is disposed before the map is cleared. A second pass over the registry
        // then finds no view models to dispose.
        for (BaseViewModel viewModel : registry.viewModels.values()) {
            viewModel.dispose();
        }
        registry.viewModels.clear();
        ResourceBinding binding = this.resourceBinding;
        ResourceHolder resourceHolder = binding.resourceHolder;
        // The holder can be null. Only when one is present is its event source's listener
        // detached.
        if (resourceHolder != null) {
            resourceHolder.getEventSource().setListener(null);
        }
        // Unregisters before the references are nulled, because unregistering needs the owner,
        // which is nulled on the next line.
        binding.owner.unregister(binding);
        binding.owner = null;
        binding.resourceHolder = null;
        binding.callback = null;
    }

    @Override
    public final boolean removeObservers(@NonNull PlayerEventListener listener, @NonNull EventType... types) {
        // Starts true, so an empty types array returns true.
        boolean allRemoved = true;
        for (EventType type : types) {
            // `removeObserver` is called before the `&&`, so every type is still tried after an
            // earlier failure. For example, with types [PLAY, TIME] and PLAY failing, TIME is
            // still removed and the result is false. Reversing the operands would skip the
            // remaining types.
            allRemoved = removeObserver(type, listener) && allRemoved;
        }
        return allRemoved;
    }

    @Override
    public final void setConfig(@NonNull PlayerConfig config) {
        // After `release` the config is ignored, so the state model, UI and controller keep the
        // last config applied.
        if (this.isDestroyed) {
            return;
        }
        // Works on a builder seeded from the incoming config, so only the ID handling below
        // changes anything before the build.
        PlayerConfig.Builder builder = new PlayerConfig.Builder(config);
        String id = config.k();
        // A null or empty ID skips validation and leaves the builder's copied value as it is.
        if (!TextUtils.isEmpty(id)) {
            // Only 8-character alphanumeric IDs are kept
            if ((id != null && id.matches("^[a-zA-Z0-9]*$")) && id.length() == 8) {
                // Kept only when both regex and length pass. "a1B2c3D4" is kept; "abc123" fails on
                // length 6 and "abc-1234" fails the alphanumeric pattern.
                builder.B(id);
            } else {
                String message = id + " is an invalid ID string. JW Platform requires IDs to be 8-character alphanumerics only.";
                // A rejected ID is replaced by passing null to `builder.B`. The warning logger
                // gets the message, and `setConfig` carries on without throwing.
                builder.B(null);
                this.warningLogger.h(message);
            }
        }
        PlayerConfig builtConfig = builder.build();
        // `finalConfig` is the instance built from `builtConfig`, and it is the one stored and
        // passed to the UI and controller below.
        PlayerConfig finalConfig = new PlayerConfig.Builder(builtConfig).build();
        // Stored first, so `getConfig` already returns the new config while the UI refresh and the
        // controller update run.
        this.stateModel.config = finalConfig;
        PlayerUiController ui = this.uiController;
        ui.viewModelRegistry.applyConfig(finalConfig);
        // UI state takes the value obtained via `finalConfig.p().h()` before `refresh`, so the
        // refresh sees the new UI configuration.
        ui.uiState.uiConfig = finalConfig.p().h();
        ui.refresh();
        // The controller is updated last, after the UI has been refreshed with the same config.
        this.playerController.applyConfig(finalConfig);
    }

    @Override
    public final boolean addObservers(@NonNull PlayerEventListener listener, @NonNull EventType... types) {
        // Same pattern as `removeObservers`: starts true for an empty array, and every type is
        // tried even after one fails.
        boolean allAdded = true;
        for (EventType type : types) {
            allAdded = addObserver(type, listener) && allAdded;
        }
        return allAdded;
    }

    @Override
    public final boolean addObserver(@NonNull EventType type, @NonNull PlayerEventListener listener) {
        // Maps each public EventType to one dispatcher and its internal key and returns that
        // dispatcher's result. Any type not listed returns false with nothing registered.
        // `removeObserver` mirrors this switch case for case, so a new EventType must be added to
        // both with the same dispatcher and key.
        switch (type) {
            case RELATED_PLAY:
                return relatedDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.n_2.PLAY, listener);
            case RELATED_CLOSE:
                return relatedDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.n_2.CLOSE, listener);
            case RELATED_OPEN:
                return relatedDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.n_2.OPEN, listener);
            case CAPTION_TEXT:
                return captionsDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTION_TEXT, listener);
            case CAPTIONS_LIST:
                return captionsDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_LIST, listener);
            case CAPTIONS_CHANGED:
                return captionsDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_CHANGED, listener);
            case META:
                return metadataDispatcher.addListener(i_2.META, listener);
            case METADATA_CUE_PARSED:
                return metadataDispatcher.addListener(i_2.METADATA_CUE_PARSED, listener);
            case BUFFER_CHANGE:
                return bufferDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.c_2.BUFFER_CHANGE, listener);
            case CONTROLS:
                return controlsDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.f_2.CONTROLS, listener);
            case CONTROLBAR_VISIBILITY:
                return controlsDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.f_2.CONTROLBAR_VISIBILITY, listener);
            case PLAYLIST_COMPLETE:
                return playlistDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_COMPLETE, listener);
            case COMPLETE:
                return playbackDispatcher.addListener(k_2.COMPLETE, listener);
            case DISPLAY_CLICK:
                return controlsDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.f_2.DISPLAY_CLICK, listener);
            case FIRST_FRAME:
                return playbackDispatcher.addListener(k_2.FIRST_FRAME, listener);
            case SEEKED:
                return seekDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.p_2.SEEKED, listener);
            case PLAYBACK_RATE_CHANGED:
                return playbackDispatcher.addListener(k_2.PLAYBACK_RATE_CHANGED, listener);
            case VIEWABLE:
                // VIEWABLE goes to `viewableDispatcher`, not `viewabilityDispatcher`, even though
                // `resume` and `release` attach and detach both.
                return viewableDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.q_2.VIEWABLE, listener);
            case IN_PLAYLIST_TIMED_METADATA:
                {
                    InPlaylistTimedMetadataDispatcher dispatcher = timedMetadataDispatcher;
                    // Unlike the other cases, these three metadata types cast the listener to a
                    // narrower interface and add it straight to a collection. A listener without
                    // that interface throws ClassCastException, and the result is whatever the
                    // collection's add reports.
                    InPlaylistTimedMetadataListener timedMetadataListener = (InPlaylistTimedMetadataListener) listener;
                    return dispatcher.listeners.add(timedMetadataListener);
                }
            case EVENT_MESSAGE_METADATA:
                {
                    EventMessageMetadataDispatcher dispatcher = eventMessageDispatcher;
                    EventMessageMetadata eventMessageListener = (EventMessageMetadata) listener;
                    return dispatcher.listeners.add(eventMessageListener);
                }
            case EXTERNAL_METADATA:
                {
                    com.longtailvideo.jwplayer.b_2 source = externalMetadataSource;
                    ExternalMetadataListener externalListener = (ExternalMetadataListener) listener;
                    return source.i.add(externalListener);
                }
            case PIP_OPEN:
                return pipDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.j_2.OPEN, listener);
            case PIP_CLOSE:
                return pipDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.j_2.CLOSE, listener);
            case READY:
                // READY observers register on the setup dispatcher. This is a separate path from
                // `notifyListenersReady`, which calls the internal lifecycle listeners.
                return setupDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.g_2.READY, listener);
            case SETUP_ERROR:
                return setupDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.g_2.SETUP_ERROR, listener);
            case PLAYLIST:
                return playlistDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST, listener);
            case PLAYLIST_ITEM:
                return playlistDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_ITEM, listener);
            case PLAY:
                return playbackDispatcher.addListener(k_2.PLAY, listener);
            case PAUSE:
                return playbackDispatcher.addListener(k_2.PAUSE, listener);
            case BUFFER:
                return playbackDispatcher.addListener(k_2.BUFFER, listener);
            case IDLE:
                return playbackDispatcher.addListener(k_2.IDLE, listener);
            case WARNING:
                return playbackDispatcher.addListener(k_2.WARNING, listener);
            case ERROR:
                return playbackDispatcher.addListener(k_2.ERROR, listener);
            case SEEK:
                return seekDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.p_2.SEEK, listener);
            case TIME:
                return seekDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.p_2.TIME, listener);
            case FULLSCREEN:
                return fullscreenDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, listener);
            case CAST:
                return castDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.e_2.CAST, listener);
            case LEVELS:
                return qualityDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.m_2.LEVELS, listener);
            case LEVELS_CHANGED:
                return qualityDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.m_2.LEVELS_CHANGED, listener);
            case VISUAL_QUALITY:
                return qualityDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.m_2.VISUAL_QUALITY, listener);
            case AUDIO_TRACKS:
                return audioTrackDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.b_2.AUDIO_TRACKS, listener);
            case MUTE:
                return volumeDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.r_2.MUTE, listener);
            case VOLUME:
                return volumeDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.r_2.VOLUME, listener);
            case AUDIO_TRACK_CHANGED:
                return audioTrackDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.b_2.AUDIO_TRACK_CHANGED, listener);
            case AD_BREAK_START:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_START, listener);
            case AD_BREAK_END:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_END, listener);
            case AD_BREAK_IGNORED:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_IGNORED, listener);
            case AD_CLICK:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_CLICK, listener);
            case AD_COMPANIONS:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_COMPANIONS, listener);
            case AD_LOADED:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_LOADED, listener);
            case AD_LOADED_XML:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_LOADED_XML, listener);
            case AD_COMPLETE:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_COMPLETE, listener);
            case AD_ERROR:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_ERROR, listener);
            case AD_WARNING:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_WARNING, listener);
            case AD_IMPRESSION:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_IMPRESSION, listener);
            case AD_META:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_META, listener);
            case AD_PAUSE:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_PAUSE, listener);
            case AD_PLAY:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_PLAY, listener);
            case AD_REQUEST:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_REQUEST, listener);
            case AD_SCHEDULE:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_SCHEDULE, listener);
            case AD_SKIPPED:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_SKIPPED, listener);
            case AD_STARTED:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_STARTED, listener);
            case AD_TIME:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_TIME, listener);
            case BEFORE_PLAY:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.BEFORE_PLAY, listener);
            case BEFORE_COMPLETE:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.BEFORE_COMPLETE, listener);
            case AD_VIEWABLE_IMPRESSION:
                return adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_VIEWABLE_IMPRESSION, listener);
            default:
                return false;
        }
    }

    @Override
    public final void seekTo(double position) {
        // A seek while seeking is disabled is dropped silently: no event, no exception, and the
        // position does not change.
        if (this.stateModel.seekDisabled) {
            return;
        }
        this.playbackController.n0(position);
    }

    @Override
    public final double getBufferPosition() {
        return this.stateModel.bufferPosition;
    }

    @Override
    public final boolean removeObserver(@NonNull EventType type, @NonNull PlayerEventListener listener) {
        // Must stay in step with `addObserver`. A listener removed under a different type or key
        // than it was added with stays registered, and the call returns the dispatcher's result.
        switch (type) {
            case RELATED_PLAY:
                return relatedDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.n_2.PLAY, listener);
            case RELATED_CLOSE:
                return relatedDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.n_2.CLOSE, listener);
            case RELATED_OPEN:
                return relatedDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.n_2.OPEN, listener);
            case CAPTION_TEXT:
                return captionsDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTION_TEXT, listener);
            case CAPTIONS_LIST:
                return captionsDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_LIST, listener);
            case CAPTIONS_CHANGED:
                return captionsDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_CHANGED, listener);
            case META:
                return metadataDispatcher.removeListener(i_2.META, listener);
            case METADATA_CUE_PARSED:
                return metadataDispatcher.removeListener(i_2.METADATA_CUE_PARSED, listener);
            case BUFFER_CHANGE:
                return bufferDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.c_2.BUFFER_CHANGE, listener);
            case CONTROLS:
                return controlsDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.f_2.CONTROLS, listener);
            case CONTROLBAR_VISIBILITY:
                return controlsDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.f_2.CONTROLBAR_VISIBILITY, listener);
            case PLAYLIST_COMPLETE:
                return playlistDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_COMPLETE, listener);
            case COMPLETE:
                return playbackDispatcher.removeListener(k_2.COMPLETE, listener);
            case DISPLAY_CLICK:
                return controlsDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.f_2.DISPLAY_CLICK, listener);
            case FIRST_FRAME:
                return playbackDispatcher.removeListener(k_2.FIRST_FRAME, listener);
            case SEEKED:
                return seekDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.p_2.SEEKED, listener);
            case PLAYBACK_RATE_CHANGED:
                return playbackDispatcher.removeListener(k_2.PLAYBACK_RATE_CHANGED, listener);
            case VIEWABLE:
                return viewableDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.q_2.VIEWABLE, listener);
            case IN_PLAYLIST_TIMED_METADATA:
                {
                    InPlaylistTimedMetadataDispatcher dispatcher = timedMetadataDispatcher;
                    // As in `addObserver`, a listener that does not implement the metadata
                    // interface throws ClassCastException before any removal is tried.
                    InPlaylistTimedMetadataListener timedMetadataListener = (InPlaylistTimedMetadataListener) listener;
                    return dispatcher.listeners.remove(timedMetadataListener);
                }
            case EVENT_MESSAGE_METADATA:
                {
                    EventMessageMetadataDispatcher dispatcher = eventMessageDispatcher;
                    EventMessageMetadata eventMessageListener = (EventMessageMetadata) listener;
                    return dispatcher.listeners.remove(eventMessageListener);
                }
            case EXTERNAL_METADATA:
                {
                    com.longtailvideo.jwplayer.b_2 source = externalMetadataSource;
                    ExternalMetadataListener externalListener = (ExternalMetadataListener) listener;
                    return source.i.remove(externalListener);
                }
            case PIP_OPEN:
                return pipDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.j_2.OPEN, listener);
            case PIP_CLOSE:
                return pipDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.j_2.CLOSE, listener);
            case READY:
                return setupDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.g_2.READY, listener);
            case SETUP_ERROR:
                return setupDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.g_2.SETUP_ERROR, listener);
            case PLAYLIST:
                return playlistDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST, listener);
            case PLAYLIST_ITEM:
                return playlistDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_ITEM, listener);
            case PLAY:
                return playbackDispatcher.removeListener(k_2.PLAY, listener);
            case PAUSE:
                return playbackDispatcher.removeListener(k_2.PAUSE, listener);
            case BUFFER:
                return playbackDispatcher.removeListener(k_2.BUFFER, listener);
            case IDLE:
                return playbackDispatcher.removeListener(k_2.IDLE, listener);
            case WARNING:
                return playbackDispatcher.removeListener(k_2.WARNING, listener);
            case ERROR:
                return playbackDispatcher.removeListener(k_2.ERROR, listener);
            case SEEK:
                return seekDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.p_2.SEEK, listener);
            case TIME:
                return seekDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.p_2.TIME, listener);
            case FULLSCREEN:
                return fullscreenDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, listener);
            case CAST:
                return castDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.e_2.CAST, listener);
            case LEVELS:
                return qualityDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.m_2.LEVELS, listener);
            case LEVELS_CHANGED:
                return qualityDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.m_2.LEVELS_CHANGED, listener);
            case VISUAL_QUALITY:
                return qualityDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.m_2.VISUAL_QUALITY, listener);
            case AUDIO_TRACKS:
                return audioTrackDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.b_2.AUDIO_TRACKS, listener);
            case MUTE:
                return volumeDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.r_2.MUTE, listener);
            case VOLUME:
                return volumeDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.r_2.VOLUME, listener);
            case AUDIO_TRACK_CHANGED:
                return audioTrackDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.b_2.AUDIO_TRACK_CHANGED, listener);
            case AD_BREAK_START:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_START, listener);
            case AD_BREAK_END:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_END, listener);
            case AD_BREAK_IGNORED:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_IGNORED, listener);
            case AD_CLICK:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_CLICK, listener);
            case AD_COMPANIONS:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_COMPANIONS, listener);
            case AD_LOADED:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_LOADED, listener);
            case AD_LOADED_XML:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_LOADED_XML, listener);
            case AD_COMPLETE:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_COMPLETE, listener);
            case AD_ERROR:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_ERROR, listener);
            case AD_WARNING:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_WARNING, listener);
            case AD_IMPRESSION:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_IMPRESSION, listener);
            case AD_META:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_META, listener);
            case AD_PAUSE:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_PAUSE, listener);
            case AD_PLAY:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_PLAY, listener);
            case AD_REQUEST:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_REQUEST, listener);
            case AD_SCHEDULE:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_SCHEDULE, listener);
            case AD_SKIPPED:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_SKIPPED, listener);
            case AD_STARTED:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_STARTED, listener);
            case AD_TIME:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_TIME, listener);
            case BEFORE_PLAY:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.BEFORE_PLAY, listener);
            case BEFORE_COMPLETE:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.BEFORE_COMPLETE, listener);
            case AD_VIEWABLE_IMPRESSION:
                return adDispatcher.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_VIEWABLE_IMPRESSION, listener);
            default:
                return false;
        }
    }

    @Override
    public final PlaylistItem getPlaylistItem() {
        // Returns the state model's current item reference. Nothing in this class copies it.
        return this.stateModel.currentItem;
    }

    @Override
    public final void pause() {
        // Forwarded to the playback controller with no checks at this layer.
        this.playbackController.b();
    }

    @Override
    public final void play() {
        // Forwarded to the playback controller with no checks at this layer.
        this.playbackController.a();
    }

    @Override
    public final List<PlaylistItem> getPlaylist() {
        // Returns the state model's playlist list itself, not a copy made here.
        return this.stateModel.playlist;
    }

    public final boolean isInitialized() {
        // Reflects the controller's own flag, which is separate from `isDestroyed` here.
        return this.playerController.initialized;
    }

    /**
     * Posts the clear instead of running it, so it happens on the handler's thread. It returns
     * true regardless of whether the handler accepted the task.
     */
    public final boolean scheduleClearPlaybackSession() {
        PlayerImpl player = this;
        this.handler.post(() -> player.clearPlaybackSession());
        return true;
    }

    @Override
    public final void stop() {
        // IMA DAI streams are stopped by reloading the config at the current playlist index
        if (this.stateModel.adClient == AdClient.IMA_DAI) {
            // The rebuilt config goes through `setConfig`, so ID validation and the UI refresh run
            // again, and after `release` this does nothing at all. Returning skips both the
            // controller stop and the view-model reset below.
            setConfig(new PlayerConfig.Builder(getConfig()).D(this.stateModel.playlistIndex).build());
            return;
        }
        // The controller stop comes first, then the UI is put into its stopped layout.
        this.playbackController.c();
        ViewModelRegistry registry = this.viewModelRegistry;
        // Each lookup may return null when that UI group has no view model, and each step is
        // guarded separately. For example, with no control-bar model registered, only the overlay
        // and center controls change. A registered model of another type makes the cast throw.
        BaseViewModel overlayViewModel = (MetadataViewModel) registry.viewModels.get(UiGroup.OVERLAY);
        if (overlayViewModel != null) {
            overlayViewModel.setVisible(Boolean.TRUE);
        }
        ControlBarViewModel controlBarViewModel = (ControlBarViewModel) registry.viewModels.get(UiGroup.CONTROLBAR);
        if (controlBarViewModel != null) {
            // The flag is set before `setVisible(false)`, so it is already true when the control
            // bar handles the hide.
            controlBarViewModel.pendingVisibilityRefresh = true;
            controlBarViewModel.setVisible(Boolean.FALSE);
        }
        ControlsViewModel controlsViewModel = (ControlsViewModel) registry.viewModels.get(UiGroup.CENTER_CONTROLS);
        if (controlsViewModel != null) {
            // The center controls are reset last, after the overlay is shown and the control bar
            // hidden.
            controlsViewModel.resetState();
        }
    }

    public final PlayerConfig getConfig() {
        // Returns the config last stored by `setConfig`; before any `setConfig` call it is
        // whatever the state model already held.
        return this.stateModel.config;
    }

    @Override
    public final void resume() {
        com.longtailvideo.jwplayer.player.j_2 tracker = this.viewabilityTracker;
        ViewableEventDispatcher viewability = this.viewabilityDispatcher;
        // Adds both viewable dispatchers back to the tracker that `release` removed them from,
        // then tells the lifecycle listeners. The loop runs over a snapshot of the listener set.
        tracker.g.add(viewability);
        com.longtailvideo.jwplayer.player.j_2 tracker2 = this.viewabilityTracker;
        ViewableEventDispatcher viewable = this.viewableDispatcher;
        tracker2.g.add(viewable);
        for (PlayerListener listener : this.listeners) {
            listener.onResumed();
        }
    }

    private void notifyListenersPause() {
        for (PlayerListener listener : this.listeners) {
            // Its only caller here is the constructor, so at that point the set holds just the
            // main listener.
            listener.onPaused();
        }
    }
}
