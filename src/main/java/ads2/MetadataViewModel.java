/*
 * Publishes a media item's title, description and image URL, with visibility flags for the text,
 * for an overlay whose own visibility follows playback and ad state. onConfigured reads autostart
 * and visibility settings from the player config, seeds empty strings and registers with six
 * dispatchers under nine event keys; onStop removes the same nine. A playlist index change
 * refreshes the text. Play-state, ad, media-refresh, pause-request, captions and autostart
 * callbacks decide whether the overlay is shown, mostly as "an ad is playing, or the last
 * play-state event reported playing".
 */
package ads2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.events.type.a_2;
import com.longtailvideo.jwplayer.core.events.type.e_2;
import com.longtailvideo.jwplayer.core.events.type.g_2;
import com.longtailvideo.jwplayer.core.events.type.k_2;
import com.longtailvideo.jwplayer.core.events.type.l_2;
import com.longtailvideo.jwplayer.core.events.type.o_2;

import ads5.AdEventDispatcher;
import ads5.CastEventDispatcher;
import ads5.ControlsEventDispatcher;
import ads5.FullscreenDispatcher;
import ads5.PlaybackDispatcher;
import ads5.PlaylistDispatcher;
import ads5.SetupEventDispatcher;

import app.event.AutoStartEvent;
import app.event.CaptionsChangedEvent;
import app.event.CompleteEvent;
import app.event.MediaRefreshedEvent;
import app.event.MuteEvent;
import app.event.PauseRequestedEvent;
import app.event.PlayEvent;
import app.event.PlayStateEvent;
import app.event.PlaylistIndexEvent;

import api.events.AdListener;
import api.events.AutoStartListener;
import api.events.BufferingListener;
import api.events.CaptionsListener;
import api.events.ConfigListener;
import api.events.MediaRefreshedListener;
import api.events.PauseRequestedListener;
import api.events.PlayStateListener;
import api.events.PlaylistIndexListener;

import js.bridge.AdViewController;

import state.AdStatus;

public final class MetadataViewModel extends BaseComponentViewModel implements MediaRefreshedListener, AdListener, PlayStateListener, BufferingListener, PauseRequestedListener, PlaylistIndexListener, ConfigListener, AutoStartListener, CaptionsListener {
    private PlaybackDispatcher playEvents;
    private PlaylistDispatcher playlistEvents;
    private AdEventDispatcher adEvents;
    private SetupEventDispatcher readyEvents;
    private FullscreenDispatcher fullscreenEvents;
    private CastEventDispatcher castEvents;
    private AdViewController player;
    /**
     * Read from config.c() on configure; onAutoStartChanged shows the overlay only when this is
     * false.
     */
    private boolean autoStart;
    /**
     * Always the isPlaying value of the latest play-state event, false before any such event; it
     * lets the overlay stay up through the first pause after playback.
     */
    private boolean pendingResume;
    @NonNull
    private MutableLiveData<String> titleText;
    @NonNull
    private MutableLiveData<Boolean> titleVisible;
    @NonNull
    private MutableLiveData<String> descriptionText;
    @NonNull
    private MutableLiveData<Boolean> descriptionVisible;
    @NonNull
    private MutableLiveData<String> imageUrl;
    public MetadataViewModel(@NonNull AdViewController player, @NonNull PlaybackDispatcher playEvents, @NonNull PlaylistDispatcher playlistEvents, @NonNull SetupEventDispatcher readyEvents, @NonNull ControlsEventDispatcher dispatcher, @NonNull AdEventDispatcher adEvents, @NonNull FullscreenDispatcher fullscreenEvents, @NonNull CastEventDispatcher castEvents) {
        super(dispatcher);
        this.pendingResume = false;
        this.titleText = new MutableLiveData<>();
        this.titleVisible = new MutableLiveData<>();
        this.descriptionText = new MutableLiveData<>();
        this.descriptionVisible = new MutableLiveData<>();
        this.imageUrl = new MutableLiveData<>();
        this.playEvents = playEvents;
        this.playlistEvents = playlistEvents;
        this.adEvents = adEvents;
        this.readyEvents = readyEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.castEvents = castEvents;
        this.player = player;
    }
    /**
     * Text values are reset to empty strings rather than null, so observers always get a String;
     * the two visibility flags come from the config until onBufferingChanged overrides them.
     */
    @Override
    public final void onConfigured(PlayerConfig config) {
        super.onConfigured(config);
        this.autoStart = config.c();
        this.titleText.setValue("");
        this.descriptionText.setValue("");
        this.imageUrl.setValue("");
        this.titleVisible.setValue(config.e());
        this.descriptionVisible.setValue(config.d());
        this.playlistEvents.addListener(l_2.PLAYLIST_ITEM, this);
        this.playlistEvents.addListener(l_2.PLAYLIST_COMPLETE, this);
        this.playEvents.addListener(k_2.PLAY, this);
        this.playEvents.addListener(k_2.BUFFER, this);
        this.readyEvents.addListener(g_2.READY, this);
        this.readyEvents.addListener(g_2.SETUP_ERROR, this);
        this.adEvents.addListener(a_2.BEFORE_PLAY, this);
        this.fullscreenEvents.addListener(o_2.FULLSCREEN, this);
        this.castEvents.addListener(e_2.CAST, this);
    }
    @Override
    public final void onAutoStartChanged(AutoStartEvent event) {
        this.setVisible(!this.autoStart);
    }
    /**
     * When the previous event reported playing, this one does not, and the player state is PAUSED,
     * the overlay is shown whether or not an ad plays. Otherwise it is shown only while an ad
     * plays or playback is reported. Example: playing true shows it and sets pendingResume; a
     * following not-playing event in PAUSED keeps it shown and clears the flag; the next
     * not-playing event hides it unless an ad is playing.
     */
    @Override
    public final void onPlayStateChanged(PlayStateEvent event) {
        if (this.pendingResume && !event.isPlaying() && this.player.stateHolder.state == PlayerState.PAUSED) {
            this.setVisible(true);
            this.pendingResume = event.isPlaying();
        } else {
            this.pendingResume = event.isPlaying();
            // The cast needs adState to hold an AdStatus; onMediaRefreshed, onAdComplete and
            // onAdSkipped reuse this same expression.
            this.setVisible(((AdStatus)this.player.adState.getStatus()).isAdPlaying() || this.pendingResume);
        }

    }
    @NonNull
    public final LiveData<Boolean> getDescriptionVisibleLiveData() {
        return this.descriptionVisible;
    }
    @NonNull
    public final LiveData<Boolean> getTitleVisibleLiveData() {
        return this.titleVisible;
    }
    /**
     * Removes exactly the nine event keys that onConfigured added.
     */
    @Override
    public final void onStop() {
        super.onStop();
        this.playEvents.removeListener(k_2.PLAY, this);
        this.playlistEvents.removeListener(l_2.PLAYLIST_ITEM, this);
        this.playlistEvents.removeListener(l_2.PLAYLIST_COMPLETE, this);
        this.readyEvents.removeListener(g_2.READY, this);
        this.readyEvents.removeListener(g_2.SETUP_ERROR, this);
        this.adEvents.removeListener(a_2.BEFORE_PLAY, this);
        this.playEvents.removeListener(k_2.BUFFER, this);
        this.fullscreenEvents.removeListener(o_2.FULLSCREEN, this);
        this.castEvents.removeListener(e_2.CAST, this);
    }
    @NonNull
    public final LiveData<String> getDescriptionLiveData() {
        return this.descriptionText;
    }

    @NonNull
    public final LiveData<String> getImageLiveData() {
        return this.imageUrl;
    }

    /**
     * Null item fields become empty strings, matching the defaults set in onConfigured; visibility
     * flags and overlay visibility are left as they are.
     */
    @Override
    public final void onPlaylistIndexChanged(PlaylistIndexEvent index) {
        String title = index.getItem().n();
        if (title == null) {
            title = "";
        }

        String description = index.getItem().b();
        if (description == null) {
            description = "";
        }

        String imageUrl = index.getItem().i();
        if (imageUrl == null) {
            imageUrl = "";
        }

        this.titleText.setValue(title);
        this.descriptionText.setValue(description);
        // Protocol-relative image URLs get an https scheme
        this.imageUrl.setValue(imageUrl.startsWith("//") ? "https:" + imageUrl : imageUrl);
    }
    /**
     * Drops every dispatcher and player reference after the base class does its part; onStop and
     * the callbacks that read ad state use these fields, so they must not run afterwards.
     */
    @Override
    public final void getLevels() {
        super.getLevels();
        this.playEvents = null;
        this.playlistEvents = null;
        this.adEvents = null;
        this.readyEvents = null;
        this.fullscreenEvents = null;
        this.castEvents = null;
        this.player = null;
    }
    @NonNull
    public final LiveData<String> getTitleLiveData() {
        return this.titleText;
    }

    /**
     * Recomputes visibility from ad status and the last reported play state, and leaves
     * pendingResume unchanged.
     */
    @Override
    public final void onMediaRefreshed(MediaRefreshedEvent event) {
        this.setVisible(((AdStatus)this.player.adState.getStatus()).isAdPlaying() || this.pendingResume);
    }
    /**
     * Hides without touching pendingResume, so the next play-state event still sees the previous
     * playing value.
     */
    @Override
    public final void onPauseRequested(PauseRequestedEvent event) {
        this.setVisible(false);
    }
    @Override
    public final void onAdComplete(CompleteEvent event) {
        this.setVisible(((AdStatus)this.player.adState.getStatus()).isAdPlaying() || this.pendingResume);
    }
    @Override
    public final void onCaptionsChanged(CaptionsChangedEvent event) {
        this.setVisible(false);
    }

    /**
     * Both flags become the negation of isMuted and replace the config values until the next
     * configure; the overlay's own visibility is not changed.
     */
    @Override
    public final void onBufferingChanged(MuteEvent event) {
        this.titleVisible.setValue(!event.isMuted());
        this.descriptionVisible.setValue(!event.isMuted());
    }

    @Override
    public final void onAdSkipped(PlayEvent event) {
        this.setVisible(((AdStatus)this.player.adState.getStatus()).isAdPlaying() || this.pendingResume);
    }
}
