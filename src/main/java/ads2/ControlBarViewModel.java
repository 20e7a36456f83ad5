/*
 * Serves as the view model behind a player control bar. It subscribes to player, media, playlist,
 * seek, captions, buffer, ad, fullscreen, mute and configuration emitters, and turns their events
 * into LiveData values the UI observes: timeline position and duration, live/DVR/VOD content type,
 * captions state, buffered position, cue markers and visibility flags. UI actions come back
 * through public methods that forward to apiEmitter, castExtension, the ad message handler or the
 * web player's JavaScript. Handlers share currentItemIndex, playlistSize, currentCaptionsTrack,
 * awaitingPlay and the stored duration and metadata values. The lifecycle runs constructor,
 * initialize (subscribe and seed defaults), release (unsubscribe), then destroy (drop references).
 */
package ads2;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.UiState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import playercontrols.AnalyticsHandler;
import playercontrols.ControlsHandlers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.event.FullscreenEvent;
import app.event.MuteEvent;
import app.event.PauseEvent;
import events.TimeEvent;

import listeners.OnCaptionsChangedListener;
import listeners.OnCaptionsListListener;
import listeners.OnErrorListener;
import listeners.OnFirstFrameListener;
import listeners.OnFullscreenListener;
import listeners.OnMuteListener;
import listeners.OnPauseListener;
import listeners.OnPlayListener;
import listeners.OnPlaybackRateChangedListener;
import listeners.OnPlaylistCompleteListener;
import listeners.OnPlaylistItemListener;
import listeners.OnPlaylistListener;
import listeners.OnReadyListener;
import listeners.OnSeekListener;
import listeners.OnSeekedListener;
import listeners.OnSetupErrorListener;
import listeners.OnTimeListener;

import core.ConfigurationProvider;
import core.StateModel;

import emitters.AudioEventsEmitter;
import emitters.FullscreenEventsEmitter;
import emitters.PlayerEventsEmitter;
import emitters.PlaylistEventsEmitter;
import emitters.SeekEventsEmitter;

/**
 * One instance implements every listener interface, so initialize can register this same object
 * with each emitter and release can remove it again.
 */
public final class ControlBarViewModel extends BaseControlsViewModel implements content.ContentMetadataListener,
        adtag.AdTag.Listener, listeners.OnAdBreakEndListener, listeners.OnAdBreakStartListener,
        listeners.OnBufferChangeListener, listeners.OnBufferListener,
        OnCaptionsChangedListener, OnCaptionsListListener, OnErrorListener, OnFirstFrameListener,
        OnFullscreenListener, OnMuteListener, OnPauseListener,
        OnPlayListener, OnPlaybackRateChangedListener, OnPlaylistCompleteListener, OnPlaylistItemListener,
        OnPlaylistListener, OnReadyListener, OnSeekListener,
        OnSeekedListener, OnSetupErrorListener, OnTimeListener, results.CuesListener,
        pictureinpicture.PictureInPictureHandler.Listener {
    private adtag.AdTag adTag;
    /**
     * Read from playerConfig.p() during initialize; this class only stores them and never reads
     * them itself.
     */
    public boolean displayTitle;
    public boolean displayDescription;
    /**
     * Set by onError and cleared when a new playlist item arrives, so it covers only the current
     * item.
     */
    private boolean errorOccurred = Boolean.FALSE;
    /**
     * True from onReady or onAdBreakStart until the next onPlay; while true, onBuffer keeps the UI
     * layer hidden.
     */
    public boolean awaitingPlay = Boolean.FALSE;
    /**
     * currentItemIndex is compared with playlistSize in updateNextButton; both start at 0, so the
     * next button stays hidden until onPlaylist reports a size.
     */
    private int currentItemIndex = 0;
    private int playlistSize = 0;
    /**
     * Track index reported by the captions events; 0 counts as captions off and any higher index
     * as on.
     */
    private int currentCaptionsTrack = 0;
    private boolean captionsToggledOn = Boolean.FALSE;
    /**
     * Every LiveData below is created empty in the constructor, so getValue returns null until
     * initialize or an event supplies a value; readers such as onSeeked, onCues and
     * updateNextButton fall back to a default for that case.
     */
    private androidx.lifecycle.MutableLiveData<Double> currentPosition;
    private androidx.lifecycle.MutableLiveData<Double> duration;
    private androidx.lifecycle.MutableLiveData<Boolean> muted;
    private androidx.lifecycle.MutableLiveData<Boolean> captionsAvailable;
    private androidx.lifecycle.MutableLiveData<Boolean> captionsActive;
    private androidx.lifecycle.MutableLiveData<Boolean> showTabbableUiElements;
    private androidx.lifecycle.MutableLiveData<Boolean> live;
    private androidx.lifecycle.MutableLiveData<Boolean> dvr;
    /**
     * Filled by updateTimeline from the sign of the duration, and set to UNKNOWN by initialize
     * before any time event arrives.
     */
    private androidx.lifecycle.MutableLiveData<com.jwplayer.ui.b.b_2> contentType;
    private androidx.lifecycle.MutableLiveData<Boolean> atLiveEdge;
    private androidx.lifecycle.MutableLiveData<Boolean> playlistVisible;
    private androidx.lifecycle.MutableLiveData<Boolean> menuVisible;
    private androidx.lifecycle.MutableLiveData<Boolean> overlayVisible;
    private androidx.lifecycle.MutableLiveData<Boolean> tabbableElementsVisible;
    private androidx.lifecycle.MutableLiveData<Boolean> nextButtonVisible;
    private androidx.lifecycle.MutableLiveData<Boolean> fullscreenMode;
    /**
     * The integer part of the buffered amount, in the same unit as the duration the buffer event
     * reports.
     */
    private androidx.lifecycle.MutableLiveData<Integer> bufferedPosition;
    private androidx.lifecycle.MutableLiveData<List<cuepoints.Cue>> cueList;
    /**
     * Starts each playlist item at 101 and switches to 103 when that item has a thumbnails caption
     * track.
     */
    private androidx.lifecycle.MutableLiveData<Integer> seekbarType;
    private androidx.lifecycle.MutableLiveData<Bitmap> thumbnail;
    private androidx.lifecycle.MutableLiveData<List<Caption>> captionsList;
    private androidx.lifecycle.MutableLiveData<Double> playbackRate;
    private androidx.lifecycle.MutableLiveData<metadata.ContentMetadata> contentMetadata;
    private androidx.lifecycle.MutableLiveData<Boolean> errorState;
    private androidx.lifecycle.MutableLiveData<Boolean> seeking;
    private androidx.lifecycle.MutableLiveData<String> displaySubtitle;
    private androidx.lifecycle.MutableLiveData<String> textToSpeechTitle;

    private emitters.MediaEventsEmitter mediaEventsEmitter;
    private PlaylistEventsEmitter playlistEventsEmitter;
    private AudioEventsEmitter audioEventsEmitter;
    private FullscreenEventsEmitter fullscreenEventsEmitter;
    private SeekEventsEmitter seekEventsEmitter;
    private emitters.CaptionsEventsEmitter captionsEventsEmitter;
    private emitters.BufferEventsEmitter bufferChangeEventsEmitter;
    private PlayerEventsEmitter playerEventsEmitter;

    private emitters.AdEventsEmitter adEventsEmitter;
    private ConfigurationProvider configurationProvider;
    private StateModel playerState;
    /**
     * Receives the play, pause and seek-style calls issued by the click and seek methods below.
     */
    private final com.jwplayer.b.e_2 apiEmitter;
    private com.longtailvideo.jwplayer.player.o_2 controls;
    private pictureinpicture.PictureInPictureHandler pip;
    private ControlsHandlers.PlayerEventsHandler playerEventsHandler;
    private ControlsHandlers.AdMessageHandler adMessage;
    private UiEventsHandler uiEventsHandler;
    private Handler handler;
    private util.DeviceUtil deviceUtil;
    private AvailableControlsProvider availableControlsProvider;
    private emitters.ConfigurationEventsEmitter configurationEventsEmitter;
    private ControlsHandlers.CacheDataProvider cacheDataProvider;
    private cast.CastExtension castExtension;
    /**
     * Its webPlayer runs the script built in dispatchControlbarVisibility.
     */
    @NonNull
    private final web.VideoHolder videoHolder;
    private final com.jwplayer.ui.a.b_2 controlsExtension;

    /**
     * Only stores collaborators and creates empty LiveData; nothing is subscribed until initialize
     * is called.
     */
    public ControlBarViewModel(@NonNull Handler handler,
               @NonNull accessibility.AccessibilityProvider accessibilityProvider,
               @NonNull ConfigurationProvider configurationProvider,
               @NonNull com.jwplayer.b.e_2 eventsToApiEmitter,
               @NonNull com.longtailvideo.jwplayer.player.o_2 controls,
               @NonNull pictureinpicture.PictureInPictureHandler pip,
               @NonNull PlayerEventsEmitter playerEventsEmitter,
               @NonNull emitters.MediaEventsEmitter playerAd,
               @NonNull PlaylistEventsEmitter playlistEventsEmitter,
               @NonNull AudioEventsEmitter playerMuteEventsEmitter,
               @NonNull FullscreenEventsEmitter playerFullscreenEventsEmitter,
               @NonNull SeekEventsEmitter playerSeekEventsEmitter,
               @NonNull emitters.CaptionsEventsEmitter playerCaptionsEventsEmitter,
               @NonNull emitters.BufferEventsEmitter logoEventsEmitter,
               @NonNull emitters.ControlsEventsEmitter bufferEventsEmitter,
               @NonNull web.VideoHolder videoHolder,
               @NonNull emitters.AdEventsEmitter adControlEventsEmitter,
               @NonNull ControlsHandlers.PlayerEventsHandler playerEventsHandler,
               @NonNull ControlsHandlers.AdMessageHandler adMessageBeforeOverlay,
               @NonNull UiEventsHandler uiEventsHandler,
               @NonNull playercontrols.ControlsState enabledPlayerControlsProvider,
               @NonNull AnalyticsHandler comScoreAnalyticsHandler,
               @NonNull util.DeviceUtil deviceUtil,
               @NonNull AvailableControlsProvider availableControlsProvider,
               @NonNull emitters.ConfigurationEventsEmitter configurationEventsEmitter,
               @NonNull StateModel playerState,
               ControlsHandlers.CacheDataProvider cacheDataProvider, cast.CastExtension castExtension,
               com.jwplayer.ui.a.b_2 controlsExtension) {
        // The playerState argument goes only to the base constructor; this class reads player
        // state through configurationProvider.playerState instead.
        super(bufferEventsEmitter, comScoreAnalyticsHandler, accessibilityProvider, enabledPlayerControlsProvider, playerState);
        this.mediaEventsEmitter = playerAd;
        this.playlistEventsEmitter = playlistEventsEmitter;
        this.audioEventsEmitter = playerMuteEventsEmitter;
        this.fullscreenEventsEmitter = playerFullscreenEventsEmitter;
        this.seekEventsEmitter = playerSeekEventsEmitter;
        this.captionsEventsEmitter = playerCaptionsEventsEmitter;
        this.bufferChangeEventsEmitter = logoEventsEmitter;
        this.playerEventsEmitter = playerEventsEmitter;
        this.videoHolder = videoHolder;
        this.adEventsEmitter = adControlEventsEmitter;
        this.configurationProvider = configurationProvider;
        // Taken from configurationProvider rather than from the playerState argument, so both must
        // refer to the state this view model should follow.
        this.playerState = configurationProvider.playerState;
        this.apiEmitter = eventsToApiEmitter;
        this.controls = controls;
        this.pip = pip;
        this.playerEventsHandler = playerEventsHandler;
        this.adMessage = adMessageBeforeOverlay;
        this.uiEventsHandler = uiEventsHandler;
        this.handler = handler;
        this.deviceUtil = deviceUtil;
        this.availableControlsProvider = availableControlsProvider;
        this.configurationEventsEmitter = configurationEventsEmitter;
        // cacheDataProvider, castExtension and controlsExtension carry no @NonNull; the cache
        // methods dereference cacheDataProvider and toggleCaptions dereferences castExtension.
        this.cacheDataProvider = cacheDataProvider;
        this.castExtension = castExtension;
        this.controlsExtension = controlsExtension;

        this.currentPosition = new androidx.lifecycle.MutableLiveData<>();
        this.duration = new androidx.lifecycle.MutableLiveData<>();
        this.muted = new androidx.lifecycle.MutableLiveData<>();
        this.captionsAvailable = new androidx.lifecycle.MutableLiveData<>();
        this.captionsActive = new androidx.lifecycle.MutableLiveData<>();
        this.showTabbableUiElements = new androidx.lifecycle.MutableLiveData<>();
        this.live = new androidx.lifecycle.MutableLiveData<>();
        this.dvr = new androidx.lifecycle.MutableLiveData<>();
        this.contentType = new androidx.lifecycle.MutableLiveData<>();
        this.atLiveEdge = new androidx.lifecycle.MutableLiveData<>();
        this.playlistVisible = new androidx.lifecycle.MutableLiveData<>();
        this.menuVisible = new androidx.lifecycle.MutableLiveData<>();
        this.overlayVisible = new androidx.lifecycle.MutableLiveData<>();
        this.tabbableElementsVisible = new androidx.lifecycle.MutableLiveData<>();
        this.nextButtonVisible = new androidx.lifecycle.MutableLiveData<>();
        this.fullscreenMode = new androidx.lifecycle.MutableLiveData<>();
        this.bufferedPosition = new androidx.lifecycle.MutableLiveData<>();
        this.cueList = new androidx.lifecycle.MutableLiveData<>();
        this.seekbarType = new androidx.lifecycle.MutableLiveData<>();
        this.thumbnail = new androidx.lifecycle.MutableLiveData<>();
        this.captionsList = new androidx.lifecycle.MutableLiveData<>();
        this.playbackRate = new androidx.lifecycle.MutableLiveData<>();
        this.contentMetadata = new androidx.lifecycle.MutableLiveData<>();
        this.errorState = new androidx.lifecycle.MutableLiveData<>();
        this.seeking = new androidx.lifecycle.MutableLiveData<>();
        this.displaySubtitle = new androidx.lifecycle.MutableLiveData<>();
        this.textToSpeechTitle = new androidx.lifecycle.MutableLiveData<>();
    }

    /**
     * Updates the content type, the duration and the position of the timeline
     *
     * @param position
     * @param duration
     */
    private void updateTimeline(double position, double duration) {
        // A duration of exactly -1 marks live content with no window, any value below -1 marks DVR
        // content whose window length is its absolute value, and anything else, including 0, marks
        // VOD.
        if (duration == -1) {
            this.live.q(Boolean.TRUE);
            this.dvr.q(Boolean.FALSE);

            this.contentType.q(com.jwplayer.ui.b.b_2.LIVE);
        } else if (duration < -1) {
            this.dvr.q(Boolean.TRUE);
            this.live.q(Boolean.FALSE);

            this.contentType.q(com.jwplayer.ui.b.b_2.DVR);
        } else {
            this.contentType.q(com.jwplayer.ui.b.b_2.VOD);
            this.live.q(Boolean.FALSE);
            this.dvr.q(Boolean.FALSE);
        }

        // The raw, possibly negative, duration is kept; onSeeked reads it back to classify content
        // again and onCues uses it to scale percent offsets.
        this.duration.q(duration);

        // set the offset for dvr content
        metadata.ContentMetadata timeShiftBufferDepthContentMetadata = this.contentMetadata.getValue();
        // Until onContentMetadata supplies metadata, a time-shift buffer depth of 30 is assumed.
        long ad_on_demand_timeshiftbufferdepth = timeShiftBufferDepthContentMetadata != null
                ? timeShiftBufferDepthContentMetadata.getTimeShiftBufferDepth() : 30L;
        // Example: DVR duration -120 and position -30 give an offset of -30 + 120 = 90; a VOD
        // position of 45 stays 45.
        double offset = position < 0 ? (position + Math.abs(duration)) : position;
        this.currentPosition.q(offset);

        // Plain live content is always at the edge. Otherwise the offset is compared with the
        // buffer depth, so with the default depth of 30 the DVR offset of 90 above counts as at
        // the edge.
        this.atLiveEdge.q(duration == -1 || offset >= ad_on_demand_timeshiftbufferdepth);
    }

    /**
     * Method to handle cues list to show thumbnails in the seek bar tooltip
     *
     * @param captions
     */
    private void checkThumbnails(List<Caption> captions) {
        if (captions == null) {
            return;
        }
        for (Caption caption : captions) {
            if (caption.f() == CaptionType.THUMBNAILS) {
                this.seekbarType.q(103);
            }
        }
    }

    public final androidx.lifecycle.LiveData<Bitmap> getThumbnail() {
        return this.thumbnail;
    }

    public final androidx.lifecycle.LiveData<Integer> getSeekbarType() {
        return this.seekbarType;
    }

    @Override
    public final void onAdTag(adtag.AdTag adTag) {
        this.adTag = adTag;
    }

    public final androidx.lifecycle.LiveData<Integer> getBufferedPosition() {
        return this.bufferedPosition;
    }

    public final androidx.lifecycle.LiveData<List<Caption>> getCaptionsList() {
        return this.captionsList;
    }

    public final androidx.lifecycle.LiveData<com.jwplayer.ui.b.b_2> getContentType() {
        return this.contentType;
    }

    @Override
    public final void setFullscreen(boolean isFullscreen) {
        if (this.isFullscreen == isFullscreen) {
            return;
        }
        // isFullscreen is read after this call, so the final visibility decision sees the value as
        // it stands after the base class has handled the change.
        super.setFullscreen(isFullscreen);

        // Error and complete states keep the layer eligible for display even when the controls are
        // not shown.
        boolean isError = this.playerState.state == PlayerState.ERROR;
        boolean isPlaybackCompleted = this.playerState.state == PlayerState.COMPLETE;

        // Hide UI Elements
        if (!((uistate.UiStateSnapshot) this.configurationProvider.uiStateHolder.get()).isControlsShown() && !isError
                && this.playerState.state != PlayerState.PAUSED && this.playerState.state != PlayerState.BUFFERING
                && !this.playerState.keepControlsVisible && !isPlaybackCompleted) {
            setUiLayerVisibility(false);
            return;
        }
        // Equivalent to the !(controlsDisabled || isFullscreen) rule used by the pause, error, ad
        // break end and playlist complete handlers.
        setUiLayerVisibility(!this.playerState.controlsDisabled && !this.isFullscreen);

    }

    public final androidx.lifecycle.LiveData<List<cuepoints.Cue>> getCues() {
        return this.cueList;
    }

    @Override
    public final void onVastLinearProgress(vast.VastLinearProgressEvent vastLinearProgressEvent) {
        if (vastLinearProgressEvent.data != null) {
            this.playlistVisible.q(Boolean.TRUE);
        }
    }

    @Override
    public final void onPlaylistItem(events.PlaylistItemEvent event) {
        // Old cue markers are dropped at once; onCues fills the list again with the new item's
        // cues.
        this.cueList.q(new ArrayList<>());

        // reset time and position to 0 if current index is different from the last
        if (currentItemIndex != event.getIndex()) {
            // Replaying the same index keeps the last position and duration. Because
            // currentItemIndex starts at 0, the first item at index 0 keeps the zeros that
            // initialize already set.
            this.duration.q(0.0d);
            this.currentPosition.q(0.0d);
        }
        // Stored only after the comparison above, which needs the previous index.
        currentItemIndex = event.getIndex();
        // Reset first so a previous item's thumbnail type does not carry over; the loop below may
        // raise it to 103.
        this.seekbarType.q(101);


        // Check if metadata cues (thumbnails)
        List<Caption> captions = event.getPlaylistItem().o();
        if (captions != null) {
            for (Caption caption : captions) {
                if (caption.f().equals(CaptionType.THUMBNAILS)) {
                    this.seekbarType.q(103);
                }
            }
        }

        // Captions start unavailable for each item until onCaptionsList reports at least two
        // tracks.
        this.captionsList.q(null);
        this.captionsAvailable.q(false);
        this.showTabbableUiElements.q(false);
        // Clearing both flags here is what lets the error state end once the next item loads.
        this.errorOccurred = false;
        this.errorState.q(false);
        this.playbackRate.q(event.getPlayer().n());
        this.checkThumbnails(event.getPlaylistItem().o());
        // Null title strings become empty strings, so observers never receive null for either
        // value.
        String displaySubtitle = event.getPlaylistItem().n();
        if (displaySubtitle == null) {
            displaySubtitle = "";
        }
        String textToSpeechTitle = event.getPlaylistItem().b();
        if (textToSpeechTitle == null) {
            textToSpeechTitle = "";
        }

        this.displaySubtitle.q(displaySubtitle);
        this.textToSpeechTitle.q(textToSpeechTitle);
    }

    @Override
    public final void destroy() {
        super.destroy();

        this.mediaEventsEmitter = null;
        this.playlistEventsEmitter = null;
        this.audioEventsEmitter = null;
        this.seekEventsEmitter = null;
        this.captionsEventsEmitter = null;
        this.bufferChangeEventsEmitter = null;
        this.playerEventsEmitter = null;
        this.adEventsEmitter = null;
        this.configurationEventsEmitter = null;
        this.configurationProvider = null;
        this.castExtension = null;
        this.controls = null;
        this.pip = null;
    }

    public final androidx.lifecycle.LiveData<Double> getCurrentPosition() {
        return this.currentPosition;
    }

    public final androidx.lifecycle.LiveData<Double> getDuration() {
        return this.duration;
    }

    public final androidx.lifecycle.LiveData<Double> getPlaybackRate() {
        return this.playbackRate;
    }

    @Override
    public final androidx.lifecycle.LiveData<UiState> getUiState() {
        return super.getUiState();
    }

    public final androidx.lifecycle.LiveData<metadata.ContentMetadata> getContentMetadata() {
        return this.contentMetadata;
    }

    /**
     * These four cache methods all call through cacheDataProvider, so they need a provider passed
     * to the constructor.
     */
    public final androidx.lifecycle.LiveData<String> getCacheMessage() {
        return this.cacheDataProvider.getMessage();
    }

    /**
     * Unlike most getters here, this one and getErrorState return the MutableLiveData itself, so
     * the caller can set the value too.
     */
    public final androidx.lifecycle.MutableLiveData<Boolean> getAtLiveEdge() {
        return this.atLiveEdge;
    }

    public final androidx.lifecycle.LiveData<Boolean> getCaptionsActive() {
        return this.captionsActive;
    }

    public final void refreshCache() {
        this.cacheDataProvider.refresh();
    }

    public final androidx.lifecycle.LiveData<Boolean> getCaptionsAvailable() {
        return this.captionsAvailable;
    }

    public final androidx.lifecycle.LiveData<Boolean> getDvr() {
        return this.dvr;
    }

    public final androidx.lifecycle.MutableLiveData<Boolean> getErrorState() {
        return this.errorState;
    }

    public final androidx.lifecycle.LiveData<List<cache.CachedItem>> getCachedItems() {
        return this.cacheDataProvider.getItems();
    }

    public final androidx.lifecycle.LiveData<Boolean> getFullscreenMode() {
        return this.fullscreenMode;
    }

    public final androidx.lifecycle.LiveData<Boolean> getLive() {
        return this.live;
    }

    public final androidx.lifecycle.LiveData<Boolean> getPlaylistVisible() {
        return this.playlistVisible;
    }

    /**
     * Passes the requested screen percentage straight to deviceUtil and hands the resulting bitmap
     * to the thumbnail LiveData.
     */
    public final void loadThumbnail(double screenPercentage) {
        this.thumbnail.q(this.deviceUtil.getThumbnail(screenPercentage));
    }

    public final androidx.lifecycle.LiveData<Boolean> getTabbableElementsVisible() {
        return this.tabbableElementsVisible;
    }

    public final androidx.lifecycle.LiveData<Boolean> getCacheLoading() {
        return this.cacheDataProvider.isLoading();
    }

    public final androidx.lifecycle.LiveData<Boolean> getOverlayVisible() {
        return this.overlayVisible;
    }

    public final androidx.lifecycle.LiveData<Boolean> getMenuVisible() {
        return this.menuVisible;
    }

    public final androidx.lifecycle.LiveData<Boolean> getSeeking() {
        return this.seeking;
    }

    public final androidx.lifecycle.LiveData<Boolean> getShowTabbableUiElements() {
        return this.showTabbableUiElements;
    }

    /**
     * Does nothing unless dvr is true, which only the DVR branch of updateTimeline sets, so LIVE
     * and VOD content are left alone; for DVR it passes the buffer depth to apiEmitter.n0, the
     * same call seek uses.
     */
    public final void seekToLiveEdge() {
        Boolean isLive = this.dvr.getValue();
        // A null dvr value is treated as false. Until onContentMetadata supplies metadata, a depth
        // of 30 is assumed, as in updateTimeline.
        if (isLive != null ? isLive : Boolean.FALSE) {
            metadata.ContentMetadata liveEdgeMetadata = this.contentMetadata.getValue();
            this.apiEmitter.n0(liveEdgeMetadata != null ? liveEdgeMetadata.getTimeShiftBufferDepth() : 30L);
        }
    }

    /**
     * Flips the ad message: a visible message is hidden and a hidden one is shown.
     */
    public final void toggleAdMessage() {
        if (this.adMessage.isVisible()) {
            if (this.adMessage.isVisible()) {
                this.adMessage.setVisible(false);
            }
            return;
        }
        this.adMessage.setVisible(true);
    }

    public final void showAdMessage() {
        this.adMessage.show();
    }

    /**
     * Hides the ad message
     */
    public final void hideAdMessage() {
        this.adMessage.hide();
    }

    /**
     * Reports the overlay click, cancels any pending hide of the controls and then hides the ad
     * message if it is showing.
     */
    public final void onAdClicked() {
        this.playerEventsHandler.onOverlayClicked();
        cancelHide();
        if (this.adMessage.isVisible()) {
            this.adMessage.setVisible(false);
        }
    }

    /**
     * The ad message is hidden before apiEmitter.b() is called, mirroring onPlayClicked.
     */
    public final void onPauseClicked() {
        if (this.adMessage.isVisible()) {
            this.adMessage.setVisible(false);
        }
        this.apiEmitter.b();
    }

    /**
     * holdControls and releaseControls form a pair: the first calls cancelHide and the second
     * calls scheduleHide again.
     */
    public final void holdControls() {
        cancelHide();
    }

    /**
     * After apiEmitter.a() the hide is rescheduled, so the controls do not stay up after play is
     * pressed.
     */
    public final void onPlayClicked() {
        if (this.adMessage.isVisible()) {
            this.adMessage.setVisible(false);
        }
        this.apiEmitter.a();
        this.scheduleHide();
    }

    public final void releaseControls() {
        this.scheduleHide();
    }

    /**
     * The value goes to apiEmitter.n0 unchanged; no range check is made here.
     */
    public final void seek(double locationPercentage) {
        this.apiEmitter.n0(locationPercentage);
    }

    /**
     * The new setting is stored first so that scheduleHide runs after it is in place.
     */
    public final void setAutoHide(boolean shouldAutoHide) {
        this.configurationProvider.setAutoHide(shouldAutoHide);
        this.scheduleHide();
    }

    /**
     * Builds the script playerInstance.trigger('controlbarVisibility', %s); and fills %s with a
     * JSON object; passing true yields playerInstance.trigger('controlbarVisibility',
     * {"visible":true});.
     */
    public final void dispatchControlbarVisibility(boolean hide) {
        JSONObject params = new JSONObject();
        try {
            // The key is constant, so the checked JSONException is caught only because
            // JSONObject.put declares it; on failure the object stays empty and the script still
            // runs.
            params.put("visible", hide);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String event = "controlbarVisibility";
        StringBuilder formatBuilder = new StringBuilder();
        formatBuilder.append("trigger");
        formatBuilder.append("('");
        formatBuilder.append(event);
        formatBuilder.append("', ");
        formatBuilder.append("%s");
        formatBuilder.append(");");
        String jsTrigger = formatBuilder.toString();
        StringBuilder sb = new StringBuilder();
        sb.append("playerInstance");
        sb.append(".");
        sb.append(jsTrigger);
        // The format string contains a single %s, so String.format replaces only that placeholder
        // with the JSON text.
        this.videoHolder.webPlayer.evaluateJavascript(String.format(sb.toString(), params.toString()), true, true);

    }

    /**
     * Requests to change the layer are ignored in error or complete state and while an ad plays or
     * a midroll or postroll is pending; the check is skipped entirely when controlsState is null.
     */
    public final void requestControlbarVisibility(boolean displayed) {

        if (this.controlsState != null) {
            PlayerState currentState = this.playerState.state;
            if (currentState == PlayerState.ERROR
                    || currentState == PlayerState.COMPLETE
                    || this.controlsState.adPlaying || this.controlsState.midrollPending
                    || this.controlsState.postrollPending) {
                return;
            }
        }

        this.setUiLayerVisibility(displayed);
        // Only a show request schedules an automatic hide; a hide request leaves no timer behind.
        if (displayed) {
            scheduleHide();
        }
    }

    @Override
    public final void initialize(PlayerConfig playerConfig) {

        super.initialize(playerConfig);

        // Set data to default
        this.displaySubtitle.q("");
        this.textToSpeechTitle.q("");

        this.pip.listeners.add(this);

        // Subscribe to events related to Lifecycle
        this.playerEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.g_2.SETUP_ERROR, this);

        // Subscribe to events related to Player
        this.playerEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.g_2.READY, this);

        // Subscribe to events related to Media
        this.mediaEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.FIRST_FRAME, this);
        this.mediaEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.PLAYBACK_RATE_CHANGED, this);
        this.mediaEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, this);
        this.mediaEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.BUFFER, this);
        this.mediaEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.PAUSE, this);
        this.mediaEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.ERROR, this);

        // Subscribe to events related to Playlist
        this.playlistEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_ITEM, this);
        this.playlistEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST, this);
        this.playlistEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_COMPLETE, this);

        // Subscribe to events related to Player State
        this.audioEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.r_2.MUTE, this);

        // Subscribe to events related to fullscreen
        this.fullscreenEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);

        // Subscribe to events related to Player Seek
        this.seekEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.p_2.SEEKED, this);
        this.seekEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.p_2.SEEK, this);
        this.seekEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.p_2.TIME, this);

        // Subscribe to events related to Captions
        this.captionsEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_LIST, this);
        this.captionsEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_CHANGED, this);

        // Video buffer events
        this.bufferChangeEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.c_2.BUFFER_CHANGE, this);

        // Subscribe to the ad events
        this.adEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_START, this);
        this.adEventsEmitter.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_END, this);

        // Subscribe to events related to configuration
        this.configurationEventsEmitter.addListener(com.jwplayer.d.a.a.b_2.SEEK_RANGE, this);

        // Updating ui info to reflect the intended values at player start
        List<PlaylistItem> playlist = playerConfig.l();
        this.duration.q(0.0d);
        this.currentPosition.q(0.0d);
        this.muted.q(playerConfig.g());
        this.captionsAvailable.q(Boolean.FALSE);
        this.captionsActive.q(false);
        this.showTabbableUiElements.q(false);
        this.fullscreenMode.q(false);
        this.live.q(false);
        this.dvr.q(false);
        this.playlistVisible.q(playlist != null && playlist.size() > 1);
        this.menuVisible.q(false);
        this.overlayVisible.q(false);

        displayTitle = playerConfig.p().p();
        displayDescription = playerConfig.p().t();

        // Seeds tabbableElementsVisible from the config; showTabbableUiElements is seeded
        // separately and then follows the uiEventsHandler observer.
        boolean showTabbableElementsForAccessibility = playerConfig.p().y();
        this.tabbableElementsVisible.q(showTabbableElementsForAccessibility);

        this.nextButtonVisible.q(false);

        // The observer has to be registered on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the observer is registered at once; otherwise the registration is
            // posted through handler and runs later on its looper, so the first value may arrive
            // after initialize returns.
            this.uiEventsHandler.getTabbableUiElementsShown().k(this::updateTabbableUiElements);
        } else {
            this.handler.post(() -> this.observeTabbableUiElements(this.uiEventsHandler));
        }

        // UNKNOWN stays until the first time or seeked event lets updateTimeline classify the
        // content.
        this.contentType.q(com.jwplayer.ui.b.b_2.UNKNOWN);

        this.configurationProvider.displaySettings.listeners.add(this);

        this.captionsList.q(null);
        // A null rate until the first playlist item or rate change event supplies one.
        this.playbackRate.q(null);
        this.currentCaptionsTrack = 0;
    }

    /**
     * Posted target used when initialize runs off the main thread; its callback stores into the
     * same LiveData as the main-thread path.
     */
    private void observeTabbableUiElements(UiEventsHandler uiEventsHandler) {
        uiEventsHandler.getTabbableUiElementsShown().k(this::applyTabbableUiElements);
    }

    @Override
    public final void release() {
        super.release();

        // UnSubscribe to events related to Lifecycle
        this.playerEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.g_2.SETUP_ERROR, this);

        // UnSubscribe to events related to Player
        this.playerEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.g_2.READY, this);

        this.mediaEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.k_2.FIRST_FRAME, this);
        this.mediaEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.k_2.PLAYBACK_RATE_CHANGED, this);
        this.mediaEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, this);
        this.mediaEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.k_2.BUFFER, this);
        this.mediaEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.k_2.PAUSE, this);
        this.mediaEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.k_2.ERROR, this);

        // UnSubscribe to events related to Playlist
        this.playlistEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST, this);
        this.playlistEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_ITEM, this);
        this.playlistEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.l_2.PLAYLIST_COMPLETE, this);

        // UnSubscribe to events related to Player State
        this.audioEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.r_2.MUTE, this);

        // UnSubscribe to events related to fullscreen
        this.fullscreenEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);

        // UnSubscribe to events related to Player Seek
        this.seekEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.p_2.SEEK, this);
        this.seekEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.p_2.SEEKED, this);
        this.seekEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.p_2.TIME, this);

        // UnSubscribe to events related to Captions
        this.captionsEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_LIST, this);
        this.captionsEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_CHANGED, this);

        // UnSubscribe to video buffer events
        this.bufferChangeEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.c_2.BUFFER_CHANGE, this);

        // UnSubscribe to the ad events
        this.adEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_START, this);
        this.adEventsEmitter.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_END, this);

        // UnSubscribe to events related to configuration
        this.configurationEventsEmitter.removeListener(com.jwplayer.d.a.a.b_2.SEEK_RANGE, this);

        this.configurationProvider.displaySettings.listeners.remove(this);


        this.pip.listeners.remove(this);
    }

    @Override
    public final void onAdBreakEnd(events.AdBreakEndEvent interactionEvent) {
        this.setUiLayerVisibility(!playerState.controlsDisabled && !isFullscreen);
    }

    @Override
    public final void onAdBreakStart(events.AdBreakStartEvent actionEvent) {
        // Marks that playback has not yet resumed, so onBuffer keeps the layer hidden until the
        // next onPlay.
        awaitingPlay = Boolean.TRUE;
    }

    @Override
    public final void onReady(events.ReadyEvent pauseEvent) {
        awaitingPlay = Boolean.TRUE;
        setUiLayerVisibility(Boolean.FALSE);
    }

    @Override
    public final void onContentMetadata(content.ContentMetadataEvent pauseEvent) {
        this.contentMetadata.q(pauseEvent.metadata);
    }

    @Override
    public final void onPlay(app.event.PlayEvent playEvent) {
        this.controlsState.setControlsEnabled(
                ((uistate.UiStateSnapshot) this.configurationProvider.uiStateHolder.get()).isControlsShown());

        updateNextButton();

        // Only the first play after ready or an ad break start changes the layer; later play
        // events leave its visibility alone.
        if (awaitingPlay) {
            this.awaitingPlay = false;
            this.setUiLayerVisibility(!(playerState.controlsDisabled || isFullscreen));
        }
    }

    @Override
    public final void onPause(PauseEvent absoluteSeekEvent) {

        this.setUiLayerVisibility(!(playerState.controlsDisabled || isFullscreen));

        updateNextButton();
    }

    @Override
    public final void onPlaybackRateChanged(events.PlaybackRateChangedEvent event) {
        this.playbackRate.q(event.getPlaybackRate());
    }

    @Override
    public final void onTime(TimeEvent seekEvent) {
        updateTimeline(seekEvent.getPosition(), seekEvent.getDuration());
    }

    @Override
    public final void onSeeked(events.SeekedEvent seekedEvent) {
        Double currentDuration = this.duration.getValue();
        double knownDuration = currentDuration != null ? currentDuration : 0.0;
        updateTimeline(seekedEvent.getPosition(), knownDuration);
        com.jwplayer.a.g_2 mediaController = this.configurationProvider.mediaController;
        // The seeking flag is cleared only when there is no mediaController or its a() returns
        // false, the same test onSeek uses to set it.
        if (mediaController == null || !mediaController.a()) {
            this.seeking.q(Boolean.FALSE);
        }
        // The layer is shown after every seek, without the disabled or fullscreen checks used
        // elsewhere.
        setUiLayerVisibility(Boolean.TRUE);
    }

    @Override
    public final void onBufferChange(events.BufferChangeEvent timeEvent) {
        if (timeEvent.getDuration() != -1) {
            // Example: 50 percent of a 125.5 duration gives 62.75, stored as 62; for DVR, 40
            // percent of -300 gives -120, which Math.abs turns into 120.
            double position = timeEvent.getBufferPercent() * timeEvent.getDuration() / 100.0;
            this.bufferedPosition.q(Math.abs(Double.valueOf(position).intValue()));
        }
    }

    @Override
    public final void onCues(List<cuepoints.Cue> vastAdRequest) {
        // With no stored duration the scale is 0, so every percent cue maps to 0.0 until a time
        // event has set a duration.
        double duration = this.getDuration().getValue() != null ? this.getDuration().getValue() : (double) 0;
        // Working on a copy leaves the caller's list unchanged while entries are replaced.
        List<cuepoints.Cue> cues = new ArrayList<>(vastAdRequest);

        // Offsets given in percent are converted to seconds
        for (int i = 0; i < cues.size(); i++) {
            cuepoints.Cue vastAdBreak = cues.get(i);
            if (vastAdBreak.getBegin().contains("%")) {
                // Example: begin "25%" with a duration of 200 becomes 25 * 200 / 100 = 50.0. A
                // begin that is not a number apart from the percent sign makes parseDouble throw
                // NumberFormatException out of this method.
                double offset = Double.parseDouble(vastAdBreak.getBegin().replace("%", "")) * duration / 100;
                String originalDuration = vastAdBreak.getEnd();
                // The end is converted only when it is also a percentage; a null end or one
                // already in seconds is passed on unchanged.
                if (originalDuration != null && originalDuration.contains("%")) {
                    originalDuration = String.valueOf(
                            Double.parseDouble(vastAdBreak.getEnd().replace("%", "")) * duration / 100);

                }
                cues.set(i, new cuepoints.Cue(
                        String.valueOf(offset),
                        originalDuration,
                        vastAdBreak.getText(),
                        vastAdBreak.getType()
                ));

            }
        }
        this.cueList.q(cues);

    }

    @Override
    public final void onVastWrapper(vast.VastWrapperEvent vastWrapperEvent) {
        if (vastWrapperEvent.data != null) {
            this.playlistVisible.q(Boolean.TRUE);
        }
    }

    @Override
    public final void onFirstFrame(events.FirstFrameEvent cuesEvent) {
        this.configurationProvider.webPlayer.evaluateJavascript(
                "WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));", true, true);
    }

    @Override
    public final void onError(app.event.ErrorEvent adBreakStartEvent) {
        this.errorOccurred = Boolean.TRUE;
        showErrorState();
    }

    @Override
    public final void onSetupError(events.SetupErrorEvent adPlay) {
        showErrorState();
    }

    @Override
    public final void onCaptionsChanged(events.CaptionsChangedEvent imaAdBreakStartEvent) {
        this.currentCaptionsTrack = imaAdBreakStartEvent.getCurrentTrack();
        this.captionsActive.q(this.currentCaptionsTrack > 0);
    }

    @Override
    public final void onCaptionsList(events.CaptionsListEvent adBreakEvent) {
        List<Caption> adCaptions = adBreakEvent.getTracks();
        this.captionsList.q(adCaptions);
        this.currentCaptionsTrack = adBreakEvent.getCurrentTrack();
        if (adCaptions.size() >= 2) {
            this.captionsAvailable.q(Boolean.TRUE);
            this.captionsActive.q(this.currentCaptionsTrack > 0);
        } else {
            this.captionsAvailable.q(Boolean.FALSE);
        }
    }

    @Override
    public final void onFullscreen(FullscreenEvent adMetadataEvent) {
        boolean isDynamicAd = adMetadataEvent.getFullscreen();
        this.fullscreenMode.q(isDynamicAd);
        updateNextButton();
    }

    /**
     * Shows the layer under the usual disabled and fullscreen rule, enables the controls
     * regardless of the UI state snapshot and raises errorState, which the next playlist item
     * clears.
     */
    private void showErrorState() {
        this.setUiLayerVisibility(!(playerState.controlsDisabled || isFullscreen));

        this.controlsState.setControlsEnabled(true);

        this.errorState.q(Boolean.TRUE);
    }

    @Override
    public final void onBuffer(events.BufferEvent adCompleteEvent) {
        this.setUiLayerVisibility(!awaitingPlay);
    }

    /**
     * Callback for the posted registration path in observeTabbableUiElements.
     */
    private void applyTabbableUiElements(Boolean showTabbableUiElements) {
        this.showTabbableUiElements.q(showTabbableUiElements);
    }

    /**
     * Callback for the direct registration made on the main thread in initialize.
     */
    private void updateTabbableUiElements(Boolean showTabbableUiElements) {
        this.showTabbableUiElements.q(showTabbableUiElements);
    }

    /**
     * Asks castExtension for track 1 when captions are off (track 0) and for track 0 otherwise;
     * captionsActive is not changed here but follows the next onCaptionsChanged event.
     */
    public final void toggleCaptions() {
        this.captionsToggledOn = (this.currentCaptionsTrack == 0);
        this.castExtension.setCaptionsTrack(this.currentCaptionsTrack == 0 ? 1 : 0);
    }

    @Override
    public final void onSeek(events.SeekEvent resumeEvent) {
        com.jwplayer.a.g_2 playContentEvent = this.configurationProvider.mediaController;
        if (playContentEvent == null || !playContentEvent.a()) {
            this.seeking.q(true);
        }
    }

    /**
     * The next button shows only in fullscreen and when the current item is not the last. Example:
     * with playlistSize 3, index 1 passes 1 < 2 and index 2 fails; with playlistSize 0 the limit
     * is -1 and the button never shows.
     */
    private void updateNextButton() {
        boolean notOnLastAd = this.currentItemIndex < this.playlistSize - 1;
        // A fullscreen value not yet set counts as false.
        Boolean showWrapperButton = this.fullscreenMode.getValue();
        boolean showManagedAdWrapperButton = showWrapperButton != null ? showWrapperButton : false;
        this.nextButtonVisible.q(showManagedAdWrapperButton && notOnLastAd);
    }

    @Override
    public final void onMute(MuteEvent adWarningEvent) {
        this.muted.q(adWarningEvent.getMute());
    }

    @Override
    public final void onPlaylistComplete(events.PlaylistCompleteEvent controlBarVisibilityEvent) {
        this.setUiLayerVisibility(!(playerState.controlsDisabled || isFullscreen));
    }

    @Override
    public final void onPlaylist(events.PlaylistEvent playlistEvent) {
        this.playlistSize = playlistEvent.getPlaylist().size();
        if (playlistEvent.getPlaylist().size() > 1) {
            this.playlistVisible.q(Boolean.TRUE);
        } else {
            this.playlistVisible.q(Boolean.FALSE);
        }
    }
}
