/*
 * Decides when to show an up-next card for the item after the current one, and what the card says.
 * Items come from the loaded playlist or, once a non-empty queue arrives, from that queue;
 * onPlaylistIndexChanged points currentIndex one past the playing item and registers for time
 * events. Each time update stores duration and position, publishes a whole-second countdown and
 * compares the position with a config threshold, given in seconds or as a percentage of duration.
 * playNext starts the chosen item through the navigator in queue mode or through the player
 * controller otherwise. The analytics tracker hears when the card is due in queue mode and
 * whenever playNext runs.
 */
package ads2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.b.e_2;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.core.events.type.a_2;
import com.longtailvideo.jwplayer.core.events.type.k_2;
import com.longtailvideo.jwplayer.core.events.type.l_2;
import com.longtailvideo.jwplayer.core.events.type.p_2;
import com.longtailvideo.jwplayer.core.events.type.q_2;
import com.longtailvideo.jwplayer.player.o_2;

import ads5.AdEventDispatcher;
import ads5.ControlsEventDispatcher;
import ads5.PlaybackDispatcher;
import ads5.PlaylistDispatcher;
import ads5.SeekDispatcher;
import ads5.ViewabilityDispatcher;

import app.event.ControlsVisibleEvent;
import app.event.ErrorEvent;
import app.event.PlaylistCompleteEvent;
import app.event.PlaylistIndexEvent;
import app.event.PlaylistItemDoneEvent;
import app.event.PlaylistLoadedEvent;
import app.event.TimeUpdateEvent;
import app.event.VisibilityCheckEvent;

import api.events.ConfigListener;
import api.events.ItemChangedListener;
import api.events.PlaylistCompleteListener;
import api.events.PlaylistItemDoneListener;
import api.events.SeekedListener;
import api.events.SuppressionListener;
import api.events.TimeListener;
import api.events.VisibilityCheckListener;

import js.bridge.AdViewController;

import analytics.AnalyticsTracker;

import queue.ItemChangedEvent;
import queue.QueueLoadedEvent;

import ui.presenter.UserPhoneVerification;

import java.util.ArrayList;
import java.util.List;

public final class NextUpViewModel2  extends BaseComponentViewModel implements VisibilityCheckListener, PlaylistCompleteListener, SeekedListener, ConfigListener, SuppressionListener, ItemChangedListener, PlaylistItemDoneListener, TimeListener, UserPhoneVerification, AnalyticsTracker.AnalyticsListener {
    private PlaylistDispatcher eventBus4;
    private SeekDispatcher seekEvents;
    private ViewabilityDispatcher viewableEvents;
    private AdEventDispatcher adEvents;
    private AdViewController visibilityTracker;
    private o_2 playerController;
    private AnalyticsTracker analyticsTracker;
    private e_2 playlistNavigator;
    private PlaybackDispatcher errorEvents;
    @NonNull
    private final MutableLiveData<String> titleLiveData;
    @NonNull
    private final MutableLiveData<String> subtitleLiveData;
    @NonNull
    private final MutableLiveData<Integer> remainingLiveData;
    private List<PlaylistItem> playlist;
    private List<PlaylistItem> queue;
    private PlaylistItem currentItem;
    /**
     * Index of the item after the current one, in the playlist or, in queue mode, in the queue;
     * set to 0 when a non-empty queue loads.
     */
    private int currentIndex;
    /**
     * Compared with the playback position: a positive value is a point from the start, zero or
     * negative is a distance before the end. When nextUpPercent is non-zero, each evaluation
     * overwrites it.
     */
    private int nextUpThreshold;
    private int nextUpPercent;
    private int remainingSeconds;
    /**
     * While true, updateNextUpVisibility still updates remainingSeconds but never changes
     * visibility.
     */
    private boolean suppressed;
    private boolean playlistComplete;
    private boolean autoAdvance;
    /**
     * Both start at -1 until the first time update; while duration is negative, the threshold can
     * never be reached.
     */
    private double duration;
    private double currentTime;
    /**
     * Set by dismiss and cleared on the next playlist index change; while set, visibility is not
     * re-evaluated.
     */
    private boolean nextUpDismissed;
    private boolean usingQueue;
    public NextUpViewModel2(@NonNull ControlsEventDispatcher dispatcher, @NonNull PlaylistDispatcher dispatcher2, @NonNull SeekDispatcher dispatcher3, @NonNull ViewabilityDispatcher dispatcher4, AdEventDispatcher dispatcher5, @NonNull AdViewController visibilityTracker, @NonNull o_2 playerController, @NonNull AnalyticsTracker analyticsTracker, @NonNull e_2 playlistNavigator, @NonNull PlaybackDispatcher errorEvents) {
        super(dispatcher);
        this.queue = new ArrayList<>();
        this.duration = -1.0;
        this.currentTime = -1.0;
        this.autoAdvance = false;
        this.usingQueue = false;
        this.eventBus4 = dispatcher2;
        this.seekEvents = dispatcher3;
        this.viewableEvents = dispatcher4;
        this.adEvents = dispatcher5;
        this.visibilityTracker = visibilityTracker;
        this.playerController = playerController;
        this.analyticsTracker = analyticsTracker;
        this.playlistNavigator = playlistNavigator;
        this.titleLiveData = new MutableLiveData<>();
        this.subtitleLiveData = new MutableLiveData<>();
        this.remainingLiveData = new MutableLiveData<>();
        this.errorEvents = errorEvents;
    }

    /**
     * One-element view of the next item in whichever list is active; subList throws
     * IndexOutOfBoundsException when currentIndex is at or past the end of that list.
     */
    private List<PlaylistItem> getCurrentPlaylist() {
        return this.usingQueue ? this.queue.subList(this.currentIndex, this.currentIndex + 1) : this.playlist.subList(this.currentIndex, this.currentIndex + 1);
    }

    private void updateTitles(PlaylistItem item) {
        this.titleLiveData.setValue(item == null ? null : item.i());
        this.subtitleLiveData.setValue(item == null ? null : item.n());
    }

    /**
     * Example with percent 90 and duration 200.7: the threshold becomes 90 * 200 / 100 = 180, so
     * the offset is hit from position 180 on. With percent 0 and threshold -10 on a 120-second
     * item, it is hit from position 110. Visibility changes only when the hit result differs from
     * the current visibility, and even a hit shows the card only if whole seconds remain and the
     * playlist is not complete.
     */
    private void updateNextUpVisibility(double position) {
        if (this.currentItem != null && !this.nextUpDismissed) {
            boolean hitOffset = false;
            if (!(this.duration < 0.0D)) {
                if (this.nextUpPercent != 0) {
                    // The cast truncates duration before the multiplication, and integer division
                    // then floors the result.
                    this.nextUpThreshold = this.nextUpPercent * (int)this.duration / 100;
                }

                // A positive threshold counts from the start, otherwise from the end
                if (this.nextUpThreshold > 0) {
                    if (position >= (double)this.nextUpThreshold) {
                        hitOffset = true;
                    }
                } else {
                    if (position >= this.duration + (double)this.nextUpThreshold) {
                        hitOffset = true;
                    }
                }
            }

            // Truncates toward zero, so 120 - 112.4 leaves 7; it is computed even while
            // suppressed, so playNext passes a current value.
            this.remainingSeconds = (int)(this.duration - position);
            if (!this.suppressed) {
                Boolean visible = this.getVisible().getValue();
                if (hitOffset != visible) {
                    this.setVisible(hitOffset && this.remainingSeconds != 0 && !this.playlistComplete);
                    // Reported in queue mode only, each time a hit is found while the card is not
                    // shown, even if the checks above keep the card hidden.
                    if (hitOffset && this.usingQueue) {
                        this.analyticsTracker.trackTime("time", "nextup", this.currentIndex, this.getCurrentPlaylist(), this.autoAdvance, this.remainingSeconds);
                    }
                }
            }
        }
    }

    /**
     * Starts in playlist mode, resets the tracker's tracked flag and adds this object as a tracker
     * listener; TIME is not registered here but later, in onPlaylistIndexChanged.
     */
    @Override
    public final void onConfigured(PlayerConfig config) {
        super.onConfigured(config);
        this.usingQueue = false;
        this.analyticsTracker.tracked = false;
        this.analyticsTracker.listeners.add(this);
        this.nextUpThreshold = config.h();
        this.nextUpPercent = config.i();
        this.eventBus4.addListener(l_2.PLAYLIST, this);
        this.eventBus4.addListener(l_2.PLAYLIST_ITEM, this);
        this.errorEvents.addListener(k_2.ERROR, this);
        this.seekEvents.addListener(p_2.SEEK, this);
        this.viewableEvents.addListener(q_2.VIEWABLE, this);
        this.adEvents.addListener(a_2.AD_BREAK_START, this);
        this.adEvents.addListener(a_2.AD_BREAK_END, this);
    }

    public final LiveData<Integer> getCountdownLiveData() {
        return this.remainingLiveData;
    }

    public final LiveData<String> getNextUpTitleLiveData() {
        return this.titleLiveData;
    }

    public final LiveData<String> getNextUpSubtitleLiveData() {
        return this.subtitleLiveData;
    }

    public final boolean isPlaylistMode() {
        return this.usingQueue;
    }

    /**
     * Uses currentIndex as set by the last index change or queue load. In queue mode the queue
     * item, the index and the remaining seconds go to the navigator; otherwise the playlist must
     * be loaded, and the index goes to the player controller. Both paths report to analytics first
     * and then hide the card.
     */
    public final void playNext() {
        if (this.usingQueue && this.queue.size() > 0) {
            PlaylistItem item = this.queue.get(this.currentIndex);
            this.analyticsTracker.trackNextUp("nextup", this.currentIndex, this.getCurrentPlaylist(), item, this.autoAdvance);
            this.playlistNavigator.R(item, this.currentIndex, this.remainingSeconds);
        } else {
            this.analyticsTracker.trackNextUp("nextup", this.currentIndex, this.getCurrentPlaylist(), this.playlist.get(this.currentIndex), this.autoAdvance);
            this.playerController.a(this.currentIndex);
        }

        this.setVisible(false);
    }

    /**
     * Also removes the TIME registration made in onPlaylistIndexChanged, along with every key
     * added in onConfigured and the tracker listener.
     */
    @Override
    public final void onStop() {
        super.onStop();
        this.analyticsTracker.listeners.remove(this);
        this.eventBus4.removeListener(l_2.PLAYLIST, this);
        this.eventBus4.removeListener(l_2.PLAYLIST_ITEM, this);
        this.seekEvents.removeListener(p_2.SEEK, this);
        this.seekEvents.removeListener(p_2.TIME, this);
        this.viewableEvents.removeListener(q_2.VIEWABLE, this);
        this.errorEvents.removeListener(k_2.ERROR, this);
        this.adEvents.removeListener(a_2.AD_BREAK_START, this);
        this.adEvents.removeListener(a_2.AD_BREAK_END, this);
    }
    /**
     * The complete flag keeps later evaluations from showing the card until onVisibilityCheck
     * clears it.
     */
    @Override
    public final void onPlaylistComplete(PlaylistCompleteEvent event) {
        this.playlistComplete = true;
        this.setVisible(false);
    }
    /**
     * Lifting suppression re-evaluates at the last known position instead of waiting for the next
     * time update.
     */
    @Override
    public final void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
        if (suppressed) {
            this.setVisible(false);
        } else {
            this.updateNextUpVisibility(this.currentTime);
        }
    }
    @Override
    public final void onItemChanged(ItemChangedEvent event) {
        this.updateTitles(event.item);
    }
    /**
     * Re-registers for TIME on every index change, removing any earlier registration first.
     * Example: a three-item playlist at index 2 gives currentIndex 3, past its end, so the
     * playlist item is null; with a five-item queue it falls back to queue item 3. The playlist
     * must already be loaded.
     */
    @Override
    public final void onPlaylistIndexChanged(PlaylistIndexEvent event) {
        this.analyticsTracker.tracked = false;
        this.seekEvents.removeListener(p_2.TIME, this);
        this.seekEvents.addListener(p_2.TIME, this);
        this.setVisible(false);
        this.nextUpDismissed = false;
        this.currentIndex = event.getIndex() + 1;
        this.currentItem = this.currentIndex == this.playlist.size() ? null : this.playlist.get(this.currentIndex);
        if (this.currentItem == null && this.queue.size() > 0) {
            this.currentItem = this.currentIndex >= this.queue.size() ? null : this.queue.get(this.currentIndex);
        }

        this.updateTitles(this.currentItem);
    }
    /**
     * Releases references after the base class does its part; playNext, onStop and
     * onPlaylistIndexChanged use these fields, so none of them may run afterwards.
     */
    @Override
    public final void getLevels() {
        super.getLevels();
        this.eventBus4 = null;
        this.seekEvents = null;
        this.viewableEvents = null;
        this.adEvents = null;
        this.visibilityTracker = null;
        this.playerController = null;
        this.playlistNavigator = null;
        this.errorEvents = null;
        this.analyticsTracker = null;
    }
    /**
     * A non-empty queue switches to queue mode and points at its first item, without publishing
     * new titles.
     */
    @Override
    public final void onQueueLoaded(QueueLoadedEvent event) {
        this.queue = event.items;
        this.usingQueue = this.queue.size() > 0;
        // An empty queue does not switch to queue mode and keeps the previous index and item.
        if (this.queue.size() > 0) {
            this.currentIndex = 0;
            this.currentItem = this.queue.get(0);
        }
    }

    /**
     * Blocks re-showing through time updates, setSuppressed or onVisibilityCheck until the next
     * index change clears the flag.
     */
    public final void dismiss() {
        this.setVisible(false);
        this.nextUpDismissed = true;
    }
    /**
     * Stored only to pass to the analytics calls; nothing here starts playback because of it.
     */
    @Override
    public final void onAutoAdvanceChanged(ControlsVisibleEvent event) {
        this.autoAdvance = event.isVisible();
    }
    /**
     * Returns to playlist mode but keeps currentIndex, currentItem and the queue list.
     */
    @Override
    public final void onPlaylistLoaded(PlaylistLoadedEvent event) {
        this.usingQueue = false;
        this.playlist = event.getItems();
    }
    /**
     * Example: duration 30 and position 29.6 give a countdown of 0, which hides the card even if
     * the evaluation just showed it. The countdown is published on every update, whether
     * suppressed or not.
     */
    @Override
    public final void onTimeUpdate(TimeUpdateEvent event) {
        this.duration = event.getDuration();
        this.currentTime = event.getPosition();
        this.updateNextUpVisibility(event.getPosition());
        int remaining = (int)(this.duration - this.currentTime);
        this.remainingLiveData.setValue(remaining);
        if (remaining == 0) {
            this.setVisible(false);
        }

    }
    @Override
    public final void onPlaylistItemDone(PlaylistItemDoneEvent event) {
        this.setVisible(false);
    }
    /**
     * Hides a card that is showing; the next time update decides again whether it should reappear.
     */
    @Override
    public final void onSeeked(ErrorEvent event) {
        Boolean visible = this.getVisible().getValue();
        if (visible) {
            this.setVisible(false);
        }

    }

    /**
     * Clears the playlist-complete block and re-evaluates at the last known position.
     */
    @Override
    public final void onVisibilityCheck(VisibilityCheckEvent event) {
        this.playlistComplete = false;
        this.updateNextUpVisibility(this.currentTime);
    }
}
