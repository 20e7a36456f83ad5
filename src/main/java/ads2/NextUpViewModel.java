/*
 * Drives the next-up and related-content overlay. onConfigured subscribes to playlist, viewable,
 * fullscreen and play dispatchers and to the RelatedManager, and seeds the playlist, start index
 * and title holders that the UI reads. A related config or loaded feed then selects a mode, and
 * the mode may start a one-second countdown on a main-thread handler that ends by reporting an
 * auto-advance and playing queue index 0. onStop undoes every registration and cancels the
 * countdown, and getLevels then drops the collaborators.
 */
package ads2;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.jwplayer.api.b.a.t_2;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import ads.feed.FeedReporter;
import ads.feed.RelatedManager;
import ads.model.DescriptionChange;
import ads.model.LoadState;

import app.labels.LabelProvider;

import app.event.ControlsVisibleEvent;
import app.event.ItemChangedEvent;
import app.event.MuteEvent;
import app.event.PlayEvent;
import app.event.PlaylistChangedEvent;
import app.event.RelatedConfigEvent;

import api.events.InteractionListener;
import api.events.NextUpListener;
import api.events.PlaylistItemListener;
import api.events.PlaylistListener;
import api.events.PlaylistRepeatListener;
import api.events.RelatedConfigListener;

import js.bridge.AdViewController;

import json.Serializers;

import ads5.ControlsEventDispatcher;
import ads5.FullscreenDispatcher;
import ads5.PlaybackDispatcher;
import ads5.PlaylistDispatcher;
import ads5.ViewabilityDispatcher;

import ui.presenter.ControlsTarget;
import ui.presenter.ControlsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class NextUpViewModel extends BaseComponentViewModel implements NextUpListener, InteractionListener, RelatedConfigListener,
    PlaylistItemListener, PlaylistListener, PlaylistRepeatListener, RelatedManager.FeedListener {

    private final int unsetIndex = -1;
    private final int defaultStep = 1;
    // Countdown
    private int selectedIndex = 0;
    /**
     * Seconds left on the countdown; it is lowered by defaultStep on each tick and also reported
     * with plays and overlay events.
     */
    private int countdownSeconds = 0;
    private String defaultTitle;
    private String countdownFormat;
    private boolean repeatPlaylist = false;
    /**
     * Stays null until a related config sets it; while it is null, control targets simply follow
     * the overlay's visibility.
     */
    private Boolean autoPlayEnabled = null;
    private androidx.lifecycle.g0_2<List<PlaylistItem>> configPlaylist;
    private androidx.lifecycle.g0_2<List<PlaylistItem>> queueItems;
    private androidx.lifecycle.g0_2<Integer> startIndex;
    private int relatedDuration = 0;
    private androidx.lifecycle.g0_2<Boolean> relatedActive;
    private androidx.lifecycle.g0_2<Boolean> nextUpEnabled;
    private androidx.lifecycle.g0_2<Boolean> countdownActive;
    private androidx.lifecycle.g0_2<String> titleLive;
    private androidx.lifecycle.g0_2<String> descriptionLive;
    private androidx.lifecycle.g0_2<Boolean> autoAdvanceLive;
    private Runnable countdownTick;
    private List<PlaylistItem> shownItems = new ArrayList<>();
    private com.longtailvideo.jwplayer.player.o_2 player;
    private LabelProvider labelProvider;
    private AdViewController overlayController;
    private RelatedManager relatedManager;
    private PlaylistDispatcher playlistEventBus;
    private ViewabilityDispatcher viewableEventBus;
    private PlaybackDispatcher playEventBus;
    private FullscreenDispatcher fullscreenEventBus;
    private List<ControlsTarget> controlsListeners;
    private Handler handler;
    private com.longtailvideo.jwplayer.f.k_2 viewConfig;
    private final com.jwplayer.b.e_2 feedTracker;
    private PlayerState playerState;

    /**
     * Copies the manager's mode, feed data, shown ids, items and target into one JSON payload and
     * sends it as a feedAutoAdvance event. An eventMode of 0 gives ui "nextup" and any other value
     * gives "overlay".
     */
    private void trackAutoAdvance(final int eventMode) {
        String ui = eventMode == 0 ? "nextup" : "overlay";
        RelatedManager manager = relatedManager;
        FeedReporter reporter = manager.reporter;
        String mode = manager.mode;
        List<PlaylistItem> items = manager.items;
        PlaylistItem target = manager.target;
        JSONObject feedData = manager.feedData;
        String feedId = manager.feedId;
        String feedShownId = manager.feedShownId;
        JSONObject payload = new JSONObject();
        t_2 serializer = Serializers.getPlaylistItemSerializer();
        try {
            payload.put("mode", mode);
            payload.put("feedData", feedData);
            payload.put("feedShownId", feedShownId);
            payload.put("itemsShown", serializer.e(items));
            payload.put("ui", ui);
            // The target is added only when the manager has one, so the payload may have no target
            // key.
            if (target != null) {
                payload.put("target", serializer.d(target));
            }
        } catch (JSONException e) {
            // On a JSON error the payload is still sent, holding whatever keys were put before the
            // failure.
            e.printStackTrace();
        }
        reporter.sender.send("feedAutoAdvance", FeedReporter.buildEvent(payload, feedId));
    }

    private void updateTitle() {
        String title = countdownFormat;
        // At zero or below the raw format string is used unformatted; with 5 seconds left, the
        // format's placeholder receives 5.
        if (countdownSeconds > 0) {
            title = String.format(title, countdownSeconds);
        }

        titleLive.q(title);
    }

    private void playItemAt(int index) {
        // The caller must make sure the queue holds a list and that index is inside it;
        // playQueueItem checks this, but playIndex does not.
        PlaylistItem playlistItem = queueItems.f().get(index);
        trackItemShown(playlistItem);
        dismissOverlay("play");

        // Hands the chosen item, its queue position and the seconds left on the countdown to the
        // feed tracker after the overlay is dismissed.
        feedTracker.R(playlistItem, index, countdownSeconds);
    }

    public NextUpViewModel(@NonNull LabelProvider labelProvider, @NonNull ControlsEventDispatcher controlsEventBus, @NonNull PlaylistDispatcher playlistEventBus, @NonNull ViewabilityDispatcher viewableEventBus,
                           @NonNull PlaybackDispatcher playEventBus, @NonNull FullscreenDispatcher fullscreenEventBus,
                           @NonNull AdViewController overlayController, @NonNull com.longtailvideo.jwplayer.player.o_2 player, @NonNull com.longtailvideo.jwplayer.f.k_2 viewConfig, @NonNull List<ControlsTarget> controlsTargets, @NonNull RelatedManager manager, @NonNull com.jwplayer.b.e_2 feedTracker) {
        super(controlsEventBus);

        this.countdownTick = new Runnable() {
            @Override
            public void run() {
                // Each tick with seconds left writes the title, counts down by one and reschedules
                // itself one second later. Starting from 3, the titles show 3, 2 and 1 at 0 s, 1 s
                // and 2 s, and at 3 s the else branch runs.
                if (countdownSeconds > 0) {
                    updateTitle();
                    countdownSeconds -= defaultStep;
                    handler.postDelayed(this, 1000);
                } else {
                    // Falls back to mode 0 when the related config's value is null, which
                    // trackAutoAdvance reports as "nextup".
                    int eventMode = relatedManager.relatedConfig.a() != null ? relatedManager.relatedConfig.a() : 0;
                    trackAutoAdvance(eventMode);
                    playIndex(0);
                    // Resetting after the play cancels any tick still queued and restores the
                    // default title.
                    resetCountdown();
                }
            }
        };

        this.configPlaylist = new androidx.lifecycle.g0_2<>();
        this.queueItems = new androidx.lifecycle.g0_2<>();
        this.startIndex = new androidx.lifecycle.g0_2<>();
        this.relatedActive = new androidx.lifecycle.g0_2<>();
        this.nextUpEnabled = new androidx.lifecycle.g0_2<>();
        this.countdownActive = new androidx.lifecycle.g0_2<>();
        this.titleLive = new androidx.lifecycle.g0_2<>();
        this.descriptionLive = new androidx.lifecycle.g0_2<>();
        // autoAdvanceLive starts at false, while the other holders start with no value until
        // onConfigured or events fill them.
        this.autoAdvanceLive = new androidx.lifecycle.g0_2<>(false);

        this.labelProvider = labelProvider;

        this.playlistEventBus = playlistEventBus;
        this.viewableEventBus = viewableEventBus;
        this.playEventBus = playEventBus;
        this.fullscreenEventBus = fullscreenEventBus;
        this.overlayController = overlayController;
        this.player = player;
        this.viewConfig = viewConfig;
        this.controlsListeners = controlsTargets;
        this.relatedManager = manager;
        // The countdown tick is posted to this main-looper handler, so title updates and
        // auto-advance run on the UI thread.
        this.handler = new android.os.Handler(android.os.Looper.getMainLooper());
        this.feedTracker = feedTracker;
    }

    @Override
    public final void onConfigured(PlayerConfig config) {
        super.onConfigured(config);

        // Wire up bindings
        this.defaultTitle = labelProvider.getDefaultTitle();
        // The default title and countdown format are loaded here; updateTitle and resetCountdown
        // use them afterwards.
        this.countdownFormat = labelProvider.getCountdownFormat();
        this.playerState = PlayerState.IDLE;
        this.relatedActive.q(false);
        this.countdownActive.q(false);

        relatedManager.listeners.add(this);
        playlistEventBus.addListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_ITEM, this);
        playlistEventBus.addListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_COMPLETE, this);
        playlistEventBus.addListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST, this);
        viewableEventBus.addListener(com.longtailvideo.jwplayer.f.a.b.q_2.VIEWABLE, this);
        fullscreenEventBus.addListener(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
        playEventBus.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, this);

        // Start configuring binding state
        List<PlaylistItem> startingPlaylist = config.l();
        // A null or empty starting playlist stores null and a start index of -1, and a null
        // playlist makes setVisible keep the overlay and controls hidden.
        if (startingPlaylist != null && startingPlaylist.size() > 0) {
            this.configPlaylist.q(startingPlaylist);
            this.startIndex.q(config.m());
        } else {
            this.configPlaylist.q(null);
            this.startIndex.q(-1);
        }

        // A fresh list per configuration, so items shown in an earlier session are not reported
        // again.
        this.shownItems = new ArrayList<>();
        this.titleLive.q("");
        this.autoAdvanceLive.q(false);
    }

    public final void dismissOverlay(String eventMode) {
        // Acts only while the overlay is showing, so the manager hears of a dismissal once and
        // with the given mode.
        if (getVisible().f()) {
            setVisible(false);
            relatedManager.setOverlayShown(false, eventMode);
        }
    }

    public final void showOverlay(String eventMode, String ui) {
        if (!getVisible().f()) {
            setVisible(true);
        }

        // Unlike visibility, the manager report is sent on every call, even when the overlay was
        // already showing.
        relatedManager.setOverlayShown(true, eventMode);
        relatedManager.reportOverlay(ui, "overlay", selectedIndex, shownItems, repeatPlaylist, countdownSeconds);
    }

    @Override
    public final void onStop() {
        super.onStop();

        relatedManager.listeners.remove(this);
        playlistEventBus.removeListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_ITEM, this);
        playlistEventBus.removeListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST, this);
        playlistEventBus.removeListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_COMPLETE, this);
        viewableEventBus.removeListener(com.longtailvideo.jwplayer.f.a.b.q_2.VIEWABLE, this);
        fullscreenEventBus.removeListener(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
        playEventBus.removeListener(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, this);
        // Cancels any scheduled tick so that no auto-advance fires after the listeners are gone.
        resetCountdown();

        if (queueItems.f() != null) {
            // Clears the current queue list in place rather than replacing the holder's value.
            queueItems.f().clear();
        }
    }

    public final void resetCountdown() {
        this.countdownActive.q(false);
        handler.removeCallbacks(countdownTick);

        // The default title is restored only when a related config exists.
        if (relatedManager.relatedConfig != null) {
            titleLive.q(defaultTitle);
        }
    }

    public final void onUserInteraction() {
        dismissOverlay("interaction");
    }

    public final void hideController() {
        // Null-checked because getLevels clears overlayController.
        if (overlayController != null) {
            overlayController.setVisible(false);
        }
    }

    @Override
    public final void setVisible(Boolean visible) {
        /* Hide the component if there isn't any playlist */
        if (configPlaylist.f() == null) {
            super.setVisible(false);
            ControlsUtil.setAllVisible(controlsListeners, false);
        } else {
            // A null request counts as hidden.
            final boolean isVisible = (visible != null) && visible;
            super.setVisible(isVisible);

            boolean controlsVisible = isVisible;

            // Once the related mode is known, control targets are shown only when autoplay is off
            // and the overlay is visible; with autoPlayEnabled true and visible true, the overlay
            // shows but the controls stay hidden.
            if (autoPlayEnabled != null) {
                controlsVisible = (!autoPlayEnabled && isVisible);
            }

            ControlsUtil.setAllVisible(controlsListeners, controlsVisible);
            if (isVisible) {
                // The player state is recorded at show time so that hiding can tell whether
                // playback was running when the overlay appeared.
                playerState = viewConfig.a();

                feedTracker.b();
            }
            else if (playerState == com.jwplayer.pub.api.PlayerState.PLAYING &&
                    viewConfig.a() != com.jwplayer.pub.api.PlayerState.PLAYING)
                feedTracker.a();
        }
    }

    public final Integer getRelatedDuration() {
        return relatedDuration;
    }

    public final Integer getCountdownSeconds() {
        return countdownSeconds;
    }

    public final androidx.lifecycle.c0_2<Integer> getStartIndex() {
        return startIndex;
    }

    public final androidx.lifecycle.c0_2<Boolean> getRelatedActive() {
        return relatedActive;
    }

    @Override
    public final void onDescriptionChanged(DescriptionChange change) {
        descriptionLive.q(change.item.n());
    }

    public final androidx.lifecycle.c0_2<String> getTitle() {
        return titleLive;
    }

    @Override
    public final void onFeedLoaded(LoadState loaded) {
        // A loaded feed marks related content active and turns on auto-advance even when it brings
        // no playlist.
        this.relatedActive.q(true);
        this.autoAdvanceLive.q(true);

        // The queue and start index are replaced only when the load carries a playlist; otherwise
        // the previous queue stays.
        if (loaded.playlist != null) {
            this.queueItems.q(loaded.playlist);
            this.startIndex.q(0);
        }

        /* Update related duration */
        RelatedConfig config = relatedManager.relatedConfig;
        // Takes its duration from the related config when one exists, otherwise keeping the old
        // value.
        if (config != null) relatedDuration = config.a();
    }

    @Override
    public final void onFeedItemsUpdated(LoadState response) {
        // Replaces the queue outright, including with null.
        queueItems.q(response.playlist);
    }

    public final androidx.lifecycle.c0_2<String> getDescription() {
        return descriptionLive;
    }

    public final androidx.lifecycle.c0_2<java.util.List<PlaylistItem>> getPlaylistItems() {
        return configPlaylist;
    }

    public final androidx.lifecycle.c0_2<java.util.List<PlaylistItem>> getQueueItems() {
        return queueItems;
    }

    public final androidx.lifecycle.c0_2<Boolean> getAutoAdvance() {
        return autoAdvanceLive;
    }

    public final androidx.lifecycle.c0_2<Boolean> getCountdownActive() {
        return countdownActive;
    }

    public final androidx.lifecycle.c0_2<Boolean> getNextUpEnabled() {
        return nextUpEnabled;
    }

    public final void trackItemShown(PlaylistItem target) {
        relatedManager.reportItem("overlay", selectedIndex, shownItems, target, repeatPlaylist);
    }

    public final void playQueueItem(int index) {
        // A list and an index below its size are required before anything is reported or played.
        if ((queueItems.f() != null) && (index < queueItems.f().size())) {
            // Without active related content, the manager's item list is reported as a playlist
            // before the play.
            if (!relatedActive.f()) {
                relatedManager.reportPlaylist(relatedManager.items);
            }

            playItemAt(index);
        }
    }

    public final void playIndex(int index) {
        // Without active related content, the index goes straight to the player; with it, the
        // index selects from the related queue through playItemAt.
        if (!relatedActive.f()) {
            player.a(index);
            dismissOverlay("play");
        } else {
            playItemAt(index);
        }
    }

    public final void startCountdown() {
        // countdownActive is true only for a positive duration, so a zero-second countdown never
        // shows as running.
        final boolean isZeroSecond = relatedDuration <= 0;
        countdownActive.q(!isZeroSecond);
        updateTitle();

        // Removing the pending tick before running one synchronously keeps two countdown chains
        // from running at once. With 0 seconds left, this run takes the else branch and
        // auto-advances at once.
        handler.removeCallbacks(countdownTick);
        countdownTick.run();
    }

    /*
    LIFECYCLE
     */

    @Override
    public final void getLevels() {
        super.getLevels();

        overlayController = null;
        viewConfig = null;
        relatedManager = null;
        labelProvider = null;
        player = null;
        playlistEventBus = null;
        viewableEventBus = null;
        playEventBus = null;
        fullscreenEventBus = null;

        // The handler is kept alive through teardown so that the last pending tick can still be
        // removed here.
        handler.removeCallbacks(countdownTick);
    }

    @Override
    public final void onPlaylistRepeat(ControlsVisibleEvent event) {
        repeatPlaylist = event.isVisible();
    }

    @Override
    public final void onRelatedConfig(RelatedConfigEvent event) {
        final RelatedConfig config = relatedManager.relatedConfig;
        // Nothing happens unless a related config exists and the queue holds at least one item.
        final boolean hasItems = queueItems.f() != null && queueItems.f().size() > 0;

        if (config != null && hasItems) {
            this.relatedActive.q(true);
            this.startIndex.q(0);

            String mode = config.c();
            // "autoplay" means advance with overlay and controls hidden, "none" means advance
            // without autoplay, "show" means only show the overlay, and any other mode means
            // neither.
            final boolean autoAdvance = mode.equals("autoplay") || mode.equals("none");

            this.autoAdvanceLive.q(autoAdvance);
            this.autoPlayEnabled = mode.equals("autoplay") || mode.equals("show");

            // Auto-advance runs only once per related session, as tracked by the manager's
            // autoPlayed flag.
            if (autoAdvance && !relatedManager.autoPlayed) {
                final boolean hasCountdown = config.a() > 0;

                if (hasCountdown) {
                    // Without autoplay the countdown is set to zero. Mode "none" with a duration
                    // of 10 therefore runs startCountdown at 0 and advances immediately, while
                    // "autoplay" with 10 counts down for ten seconds.
                    final int seconds = (autoPlayEnabled) ? config.a() : 0;

                    relatedDuration = seconds;
                    countdownSeconds = relatedDuration;
                    startCountdown();
                } else {
                    // With no positive duration the item is played at once, and autoPlayEnabled is
                    // forced off so the overlay below is not shown.
                    this.autoPlayEnabled = false;
                    trackAutoAdvance(config.a());
                    playIndex(0);
                }
            }

            // The overlay is shown for "show", and for "autoplay" when a countdown is running.
            if (autoPlayEnabled) {
                showOverlay("complete", "complete");
            }
        }
    }

    /*
    INPUT EVENTS
     */

    @Override
    public final void onPlaylistChanged(PlaylistChangedEvent event) {
        // A new playlist ends related mode and blanks the title; a null playlist also makes
        // setVisible keep the overlay hidden.
        relatedActive.q(false);
        this.titleLive.q("");
        configPlaylist.q(event.getPlaylist());
    }

    @Override
    public final void onNextUpEnabledChanged(MuteEvent event) {
        nextUpEnabled.q(event.isMuted());
    }

    @Override
    public final void onInteractionEvent(PlayEvent event) {
        onUserInteraction();
    }

    @Override
    public final void onItemChanged(ItemChangedEvent event) {
        startIndex.q(event.getIndex());
        // An item change hides the overlay and stops any countdown before the next item plays.
        setVisible(false);

        titleLive.q(defaultTitle);
        resetCountdown();
    }
}
