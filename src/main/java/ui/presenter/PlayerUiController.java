/*
 * Builds the player's UI view models, one per UiGroup key, and later pushes player configuration
 * to them. The constructor only stores its collaborators and then runs createComponents, directly
 * when already on the main looper and otherwise posted through mainHandler, so the components map
 * can still be empty right after construction. Models are created in dependency order: the shared
 * controls container and the settings submenus are passed into models built after them. Small
 * listener objects for casting, settings, chapters and the playlist toggle look up their target in
 * the map at each call, so they reach models registered after them and fall back to defaults while
 * a model is absent. updateConfig clears the lock and pin flags on the shared ControlsManager and
 * then applies the config to each registered group outside an exclusion set.
 */
package ui.presenter;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.SessionManager;
import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads2.AdBreakViewModel;
import ads2.AdErrorState;
import ads2.AdPlaybackState;
import ads2.AdViewModel;
import ads2.AudioTracksSubmenu;
import ads2.AutoHideViewModel;
import ads2.BaseComponentViewModel;
import ads2.CaptionsMenuViewModel;
import ads2.CastViewModel;
import ads2.ControlBarViewModel;
import ads2.ControlsViewModel;
import ads2.ControlsViewModel2;
import ads2.MetadataViewModel;
import ads2.NextUpViewModel;
import ads2.NextUpViewModel2;
import ads2.PlaybackSubmenu;
import ads2.PlaylistMenuViewModel;
import ads2.QualityViewModel;
import ads2.UiListener;

import ads5.SeekRangeDispatcher;

import chaptermenu.ChaptersViewModel;

import chapter.Chapter;

import chapters.ChapterSource;

import layout.LayoutProvider;

import media.AudioTracksModel;
import media.EventBus;
import media.EventRelay;
import media.QualityModel;
import media.ViewEvents;

import model.PlayerModel;

import playlist.PlaylistModel;

import preview.PreviewModel;

import time.TimeModel;

import tracking.AdStateTracker;

import view.ViewHandler;

import js.bridge.AdViewController;

import app.player.events.UiState;

/**
 * The PlayerUiController owns the larger JW UI components, manages their visibility
 * and applies the player configuration to them.
 */
public final class PlayerUiController {
    /**
     * Shared controls state passed to most view models, sometimes twice in one constructor call;
     * updateConfig writes its locked and pinned flags directly.
     */
    private ControlsManager uiState;
    private final PlayerModel playerModel;
    /**
     * Used to defer component creation and config application off background threads, and for
     * every menu visibility change made by the listener objects below.
     */
    Handler mainHandler;
    private LayoutProvider layoutProvider;
    public final TimeModel timeModel;
    /**
     * Holds the caller's list itself rather than a copy, so the control bar model appended in
     * createComponents is visible to whoever passed the list in.
     */
    private List<ViewHandler.PlaylistItem> playlistItems;
    /**
     * Filled only by createComponents, with at most one model per group; later puts for the same
     * key would replace earlier ones. The listener objects and togglePlaylist read this map at
     * call time instead of capturing models.
     */
    public HashMap<UiGroup, BaseComponentViewModel> components = new HashMap<>();
    private UiState uiContext;

    private PlaylistModel playlistModel;
    private EventBus adPodModel;
    private final ViewEvents captionsModel;
    private final AudioTracksModel audioTrackModel;
    private final QualityModel qualityModel;

    private SeekRangeDispatcher adManager;
    private com.longtailvideo.jwplayer.player.o_2 player;
    private final PreviewModel previewModel;
    private ChapterSource chapterSource;

    private MediaRouter mediaRouter;
    private SessionManager castSessionManager;
    private final com.longtailvideo.jwplayer.f.b_2 castingHelper;
    private AdViewController viewHolder;

    private final com.jwplayer.b.e_2 eventDispatcher;
    private UiState secondaryContext;
    private EventRelay adBreakModel;

    public PlayerUiController(
            final PlayerModel playerModel, final LayoutProvider layoutProvider,
            final UiState uiContext, final UiState secondaryUiContext,
            final AdViewController viewHolder, final com.jwplayer.b.e_2 eventDispatcher,
            final android.os.Handler mainHandler,
            final ControlsManager uiState, final ArrayList<ViewHandler.PlaylistItem> playlistItems,
            final PlaylistModel playlistModel,
            final MediaRouter mediaRouter,
            final SessionManager castSessionManager,
            final SeekRangeDispatcher adManager,
            ChapterSource chapterSource, com.longtailvideo.jwplayer.player.o_2 player,
            QualityModel qualityModel, AudioTracksModel audioTrackModel,
            TimeModel timeModel, ViewEvents captionsModel, PreviewModel previewModel,
            EventRelay adBreakModel, EventBus adPodModel, com.longtailvideo.jwplayer.f.b_2 castingHelper) {
        this.playerModel = playerModel;
        this.layoutProvider = layoutProvider;
        this.uiContext = uiContext;
        this.secondaryContext = secondaryUiContext;
        this.viewHolder = viewHolder;
        this.eventDispatcher = eventDispatcher;
        this.player = player;
        this.mainHandler = mainHandler;
        this.uiState = uiState;
        this.playlistItems = playlistItems;
        this.castSessionManager = castSessionManager;
        this.adManager = adManager;
        this.chapterSource = chapterSource;
        this.qualityModel = qualityModel;
        this.audioTrackModel = audioTrackModel;
        this.timeModel = timeModel;
        this.captionsModel = captionsModel;
        this.previewModel = previewModel;
        this.playlistModel = playlistModel;
        this.mediaRouter = mediaRouter;
        this.adBreakModel = adBreakModel;
        this.adPodModel = adPodModel;
        this.castingHelper = castingHelper;
        // Creation touches view models that expect the main thread. When the constructor runs
        // elsewhere, creation is queued, and until it runs every lookup in components returns
        // null.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            createComponents();
        } else {
            mainHandler.post(this::createComponents);
        }
    }

    private void createComponents() {
        // Only the control bar receives this builder.
        com.jwplayer.ui.a.b_2 builder = new com.jwplayer.ui.a.b_2();
        // This container model is registered for PLAYER_CONTROLS_CONTAINER and also handed to both
        // the center controls and the control bar, so all three share one instance.
        AdPlaybackState playerControlsContainerViewModel = new AdPlaybackState(
                uiContext.commonEvents, timeModel,
                uiContext.playerEvents, uiContext.adEvents, uiContext.stateEvents);
        components.put(UiGroup.PLAYER_CONTROLS_CONTAINER, playerControlsContainerViewModel);
        NextUpViewModel2 nextUpViewModel = new NextUpViewModel2(uiContext.commonEvents,
                uiContext.playerEvents,
                uiContext.playbackEvents,
                uiContext.playlistEvents,
                uiContext.adEvents, viewHolder,
                player, previewModel, eventDispatcher, uiContext.stateEvents);
        components.put(UiGroup.NEXT_UP, nextUpViewModel);

        components.put(UiGroup.SIDE_SEEK, new AutoHideViewModel(eventDispatcher,
                uiState,
                uiContext.commonEvents));
        AdBreakViewModel logoComponents = new AdBreakViewModel(layoutProvider, uiState, uiState,
                uiContext.commonEvents, uiContext.adEvents, viewHolder.viewContext);
        components.put(UiGroup.LOGO_VIEW, logoComponents);
        components.put(UiGroup.ERROR, new AdErrorState(uiContext.errorEvents, uiContext.commonEvents,
                uiContext.stateEvents,
                uiContext.playerEvents));

        components.put(UiGroup.OVERLAY, new MetadataViewModel(viewHolder, uiContext.stateEvents,
                uiContext.playerEvents, uiContext.errorEvents, uiContext.commonEvents,
                uiContext.adEvents, uiContext.uiEvents, uiContext.overlayEvents));

        // Created before the cast menu model, which is registered near the end of this method.
        // Each call therefore looks CASTING_MENU up again; while it is missing the getters return
        // a new LiveData holding "" or false or DISCONNECTED, and handleCastAction does nothing. A
        // fallback LiveData is a separate object that the cast model never updates.
        final CastingListener castingListener = new CastingListener() {
            @Override
            public LiveData<String> getDeviceName() {
                CastViewModel castViewModel = (CastViewModel) components.get(UiGroup.CASTING_MENU);
                return (castViewModel == null) ? new MutableLiveData<>("") : castViewModel.getDeviceName();
            }

            @Override
            public LiveData<Boolean> isCastActive() {
                CastViewModel castViewModel = (CastViewModel) components.get(UiGroup.CASTING_MENU);
                return (castViewModel == null) ? new MutableLiveData<>(false) : castViewModel.isCastActive();
            }

            @Override
            public void handleCastAction() {
                CastViewModel castViewModel = (CastViewModel) components.get(UiGroup.CASTING_MENU);
                if (castViewModel != null) {
                    castViewModel.handleCastAction();
                }
            }

            @Override
            public void showCastingMenu() {
                // The menu is resolved now, not inside the posted task, so if it is absent at call
                // time the posted task does nothing even if the menu is registered before the task
                // runs.
                final BaseComponentViewModel menu = components.get(UiGroup.CASTING_MENU);
                mainHandler.post(() -> {
                    if (menu != null) {
                        menu.setUiLayerVisibility(true);
                    }
                });
            }

            @Override
            public LiveData<com.jwplayer.ui.b.a_2> getCastState() {
                CastViewModel castViewModel = (CastViewModel) components.get(UiGroup.CASTING_MENU);
                return (castViewModel == null) ? new MutableLiveData<>(com.jwplayer.ui.b.a_2.DISCONNECTED) : castViewModel.getCastState();
            }
        };

        ControlsViewModel controlsViewModel = new ControlsViewModel(layoutProvider, viewHolder,
                eventDispatcher, player,
                uiContext.errorEvents, uiContext.commonEvents, uiContext.stateEvents,
                uiContext.playerEvents, uiContext.playbackEvents, uiContext.adEvents, uiContext.uiEvents, uiContext.overlayEvents,
                uiState, uiState, playerControlsContainerViewModel,
                viewHolder.viewContext, castingListener);
        components.put(UiGroup.CENTER_CONTROLS, controlsViewModel);

        final ArrayList<UiListener> nextUpListeners = new ArrayList<>();
        nextUpListeners.add(nextUpViewModel);

        CaptionsMenuViewModel captionsMenuViewModel = new CaptionsMenuViewModel(uiContext.captionsEvents,
                uiContext.playerEvents, uiContext.commonEvents, uiState, captionsModel);
        components.put(UiGroup.SETTINGS_CAPTIONS_SUBMENU, captionsMenuViewModel);
        QualityViewModel qualityMenuViewModel = new QualityViewModel(playerModel, uiContext.qualityEvents,
                uiContext.playerEvents, uiContext.commonEvents, uiState, qualityModel);
        components.put(UiGroup.SETTINGS_QUALITY_SUBMENU, qualityMenuViewModel);
        AudioTracksSubmenu audioTracksMenuViewModel = new AudioTracksSubmenu(uiContext.audioTrackEvents,
                uiContext.playerEvents, uiContext.commonEvents, uiState, audioTrackModel);
        components.put(UiGroup.SETTINGS_AUDIOTRACKS_SUBMENU, audioTracksMenuViewModel);
        PlaybackSubmenu playbackSubMenuViewModel = new PlaybackSubmenu(viewHolder, eventDispatcher,
                uiContext.stateEvents, uiContext.playerEvents, uiContext.playbackEvents, uiContext.commonEvents, uiState);
        components.put(UiGroup.SETTINGS_PLAYBACK_SUBMENU, playbackSubMenuViewModel);

        // Only the center controls model is told about settings menu changes.
        final List<UiListener> settingsMenuListeners = new ArrayList<>();
        settingsMenuListeners.add(controlsViewModel);

        // The settings menu receives the quality, captions, audio track and playback submenus
        // directly, which is why all four are built above it.
        ControlsViewModel2 settingsMenuViewModel = new ControlsViewModel2(uiContext.commonEvents, uiContext.playerEvents,
                uiContext.uiEvents,
                qualityMenuViewModel, captionsMenuViewModel, audioTracksMenuViewModel,
                playbackSubMenuViewModel, mainHandler, eventDispatcher, viewHolder.viewContext, settingsMenuListeners, uiState);
        components.put(UiGroup.SETTINGS_MENU, settingsMenuViewModel);

        final SettingsMenuListener settingsMenuListener = new SettingsMenuListener() {
            @Override
            public void setMenuVisible(boolean visible) {
                // Resolves the settings menu at call time and posts the visibility change, so
                // callers on any thread get the change applied through mainHandler; a missing menu
                // makes the task a no-op.
                final ControlsViewModel2 settingsMenuViewModel = (ControlsViewModel2) components.get(UiGroup.SETTINGS_MENU);
                // Local function to show or hide a settings menu on the main thread
                Runnable menuVisibilityHelper = () -> {
                    if (settingsMenuViewModel != null) {
                        settingsMenuViewModel.setUiLayerVisibility(visible);
                    }
                };
                mainHandler.post(menuVisibilityHelper);
            }

            @Override
            public void openPlaybackSubmenu() {
                final ControlsViewModel2 settingsMenu = (ControlsViewModel2) components.get(UiGroup.SETTINGS_MENU);
                // Open a submenu on the main thread
                Runnable openSubMenuHelper = () -> {
                    if (settingsMenu != null) {
                        settingsMenu.setUiLayerVisibility(true);
                        settingsMenu.openSubmenu(UiGroup.SETTINGS_PLAYBACK_SUBMENU);
                    }
                };
                mainHandler.post(openSubMenuHelper);
            }

            @Override
            public void openCaptionsSubmenu() {
                final ControlsViewModel2 settingsMenu = (ControlsViewModel2) components.get(UiGroup.SETTINGS_MENU);
                // Open a submenu on the main thread
                Runnable openSubMenuHelper = () -> {
                    if (settingsMenu != null) {
                        settingsMenu.setUiLayerVisibility(true);
                        settingsMenu.openSubmenu(UiGroup.SETTINGS_CAPTIONS_SUBMENU);
                    }
                };
                mainHandler.post(openSubMenuHelper);
            }

            @Override
            public boolean isMenuVisible() {
                // Unlike the other methods this answers synchronously on the calling thread from
                // the LiveData's current value; a missing menu or a value that was never set both
                // give false.
                final BaseComponentViewModel settingsMenu = components.get(UiGroup.SETTINGS_MENU);
                if (settingsMenu != null) {
                    Boolean visible = (Boolean) settingsMenu.getUiLayerVisibility().getValue();
                    if (visible != null) {
                        return visible;
                    }
                }
                return false;
            }
        };

        // Adapts togglePlaylist to the PlaybackToggler interface handed to the control bar.
        PlaybackToggler playlistToggle = this::togglePlaylist;

        // This model is built from the chapter source and playlist model and registered under
        // CHAPTERS once the chapters listener exists.
        PlaylistMenuViewModel nextUp = new PlaylistMenuViewModel(uiContext.commonEvents, uiContext.uiEvents,
                chapterSource, playlistModel, eventDispatcher);
        // Every method checks containsKey before reading the CHAPTERS entry, then falls back when
        // nothing is found: "" for the title, false for visibility, a LiveData with no value for
        // the list, and no action for toggleChapters.
        final ChaptersListener chaptersListener = new ChaptersListener() {
            @Override
            public LiveData<String> getChapterTitle() {
                ChaptersViewModel cvm = components.containsKey(UiGroup.CHAPTERS)
                        ? (ChaptersViewModel) components.get(UiGroup.CHAPTERS) : null;
                return (cvm == null) ? new MutableLiveData<>("") : cvm.getTitle();
            }

            @Override
            public LiveData<Boolean> isChaptersVisible() {
                ChaptersViewModel cvm = components.containsKey(UiGroup.CHAPTERS)
                        ? (ChaptersViewModel) components.get(UiGroup.CHAPTERS) : null;
                return (cvm == null) ? new MutableLiveData<>(false) : cvm.isVisible();
            }

            @Override
            public void toggleChapters() {
                ChaptersViewModel cvm = components.containsKey(UiGroup.CHAPTERS)
                        ? (ChaptersViewModel) components.get(UiGroup.CHAPTERS) : null;
                if (cvm != null) {
                    cvm.toggle();
                }
            }

            @Override
            public LiveData<List<Chapter>> getChapters() {
                ChaptersViewModel cvm = components.containsKey(UiGroup.CHAPTERS)
                        ? (ChaptersViewModel) components.get(UiGroup.CHAPTERS) : null;
                return (cvm == null) ? new MutableLiveData<>() : cvm.getChapters();
            }
        };
        components.put(UiGroup.CHAPTERS, nextUp);

        // The control bar is wired to most other pieces: the playlist toggle, the settings
        // listener and settings menu model, the shared container, the chapters listener and the
        // seek range dispatcher, so all of these must exist before this call.
        ControlBarViewModel controlBarViewModel = new ControlBarViewModel(mainHandler,
                layoutProvider,
                viewHolder, eventDispatcher, player, previewModel,
                uiContext.errorEvents, uiContext.stateEvents, uiContext.playerEvents, uiContext.seekEvents,
                uiContext.uiEvents, uiContext.playbackEvents,
                uiContext.captionsEvents, uiContext.timeEvents, uiContext.commonEvents, timeModel, uiContext.adEvents,
                playlistToggle, settingsMenuListener,
                settingsMenuViewModel, uiState, uiState, playlistModel, playerControlsContainerViewModel,
                adManager, viewHolder.viewContext,
                chaptersListener, captionsModel, builder);
        // Appends to the caller's list, so the control bar becomes an entry there as well as in
        // components.
        playlistItems.add(controlBarViewModel);
        components.put(UiGroup.CONTROLBAR, controlBarViewModel);

        // Playlist changes are reported to the control bar, the center controls and the next-up
        // model, in that order of registration.
        final List<UiListener> playlistListeners = new ArrayList<>();
        playlistListeners.add(controlBarViewModel);
        playlistListeners.add(controlsViewModel);
        playlistListeners.add(nextUpViewModel);

        // The PLAYLIST group holds a NextUpViewModel; togglePlaylist casts this entry back to that
        // type.
        components.put(UiGroup.PLAYLIST, new NextUpViewModel(playerModel,
                uiContext.commonEvents,
                uiContext.playerEvents, uiContext.playlistEvents, uiContext.stateEvents, uiContext.uiEvents, viewHolder,
                player, viewHolder.viewContext, playlistListeners,
                previewModel, eventDispatcher));

        // The cast menu notifies only the control bar and the center controls.
        final List<UiListener> castingMenuListeners = new ArrayList<>();
        castingMenuListeners.add(controlBarViewModel);
        castingMenuListeners.add(controlsViewModel);

        CastViewModel castingMenuViewModel = new CastViewModel(uiContext.commonEvents, eventDispatcher,
                viewHolder.viewContext, castingMenuListeners, uiState, mediaRouter, castSessionManager,
                uiContext.stateEvents, castingHelper);
        components.put(UiGroup.CASTING_MENU, castingMenuViewModel);

        // Each creation gets its own new AdStateTracker, so ad state tracking starts empty
        // whenever components are built.
        AdViewModel adViewModel = new AdViewModel(playerModel, uiContext.commonEvents, uiContext.adEvents,
                uiContext.uiEvents, uiContext.commonEvents, adBreakModel, this.adPodModel, viewHolder,
                uiState, new AdStateTracker());
        components.put(UiGroup.ADS_CONTROL, adViewModel);
    }

    /**
     * Forwarding wrapper used as the posted task in updateConfig.
     */
    private void applyConfigDeferred(final PlayerConfig config) {
        applyConfig(config);
    }

    /**
     * Flips the playlist layer and reports the change. For example, a current value of true sets
     * visibility to false, calls reportClosed and returns false; a current value of false sets
     * true, calls reportOpened and returns true. With no playlist model or an unset visibility
     * value nothing changes and the result is false.
     */
    private boolean togglePlaylist() {
        final NextUpViewModel playlistViewModel = (NextUpViewModel) components.get(UiGroup.PLAYLIST);
        if (playlistViewModel != null) {
            Boolean isVisible = (Boolean) playlistViewModel.getUiLayerVisibility().getValue();
            if (isVisible != null) {
                boolean currentValue = isVisible;
                boolean flipped = !currentValue;
                playlistViewModel.setUiLayerVisibility(flipped);
                if (currentValue) {
                    playlistViewModel.reportClosed("interaction");
                } else {
                    playlistViewModel.reportOpened("interaction", "interaction");
                }
                return flipped;
            }
        }
        return false;
    }

    private void applyConfig(PlayerConfig config) {
        // Walks every UiGroup in enum declaration order, skipping groups contained in that set and
        // groups with no registered model, so the config reaches each remaining model exactly
        // once.
        for (UiGroup group : UiGroup.values()) {
            if (!com.jwplayer.ui.a.g_2.a.contains(group)) {
                BaseComponentViewModel viewModel = components.get(group);
                if (viewModel != null) {
                    viewModel.applyConfig(config);
                }
            }
        }
    }

    /**
     * The locked and pinned flags are cleared immediately on the calling thread, before any model
     * sees the new config, even when application itself is posted. When construction was also
     * deferred, both tasks go through mainHandler, so this post is queued after component
     * creation.
     */
    public final void updateConfig(final PlayerConfig config) {
        uiState.locked = false;
        uiState.pinned = false;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyConfig(config);
        } else {
            mainHandler.post(() -> applyConfigDeferred(config));
        }
    }

    /**
     * Implemented inside createComponents; the three mutating methods post their work to
     * mainHandler, while isMenuVisible answers at once.
     */
    public interface SettingsMenuListener {
        void setMenuVisible(boolean visible);

        void openPlaybackSubmenu();

        void openCaptionsSubmenu();

        boolean isMenuVisible();
    }

    /**
     * Each method resolves the chapters entry when called, so the listener can be handed out
     * before that entry is registered.
     */
    public interface ChaptersListener {
        LiveData<String> getChapterTitle();

        LiveData<Boolean> isChaptersVisible();

        void toggleChapters();

        LiveData<List<Chapter>> getChapters();
    }

    /**
     * Returns the playlist's new visibility, or false when there was nothing to toggle.
     */
    public interface PlaybackToggler {
        boolean toggle();
    }

    /**
     * Getters never return null: while no cast menu is registered they return fresh LiveData with
     * default values.
     */
    public interface CastingListener {
        LiveData<String> getDeviceName();

        LiveData<Boolean> isCastActive();

        LiveData<com.jwplayer.ui.b.a_2> getCastState();

        void showCastingMenu();

        void handleCastAction();
    }
}
