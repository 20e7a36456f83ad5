/*
 * Turns ad events into the text and flag holders that an ad overlay observes. These cover the pod
 * label, remaining-time and countdown text, skip text, progress in seconds and milliseconds, and
 * the paused, clickable, skippable and fullscreen state. onConfigured must run first: it loads
 * default strings from AdSource, reads the format strings and skip offset when the ads config is
 * the c_2 type, and registers for ad, controls and fullscreen events and the ControlsManager's UI
 * listeners. onStop reverses each of those registrations. Ad time events drive most updates by
 * comparing elapsed whole seconds with the stored skip offset. User actions are sent as JavaScript
 * to the player through the EventRelay bridge.
 */
package ads2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.AdPauseReason;
import com.jwplayer.pub.api.events.AdPlayReason;
import com.jwplayer.pub.api.media.ads.AdClient;
import com.longtailvideo.jwplayer.core.events.type.o_2;

import java.util.Locale;

import adapi.EventBus;
import adapi.EventRelay;

import clicks.AdClickController;

import ui.presenter.ControlsManager;

import ads5.AdEventDispatcher;
import ads5.ControlsEventDispatcher;

import events.AdBreakEndEvent;
import events.AdBreakStartEvent;
import events.AdCountdownEvent;
import app.event.AdPauseEvent;
import app.event.AdPlayEvent;
import events.AdPodEvent;
import events.AdTimeEvent;
import events.FullscreenEvent;

import listeners.AdBreakEndListener;
import listeners.AdBreakStartListener;
import listeners.AdCountdownListener;
import listeners.AdPauseListener;
import listeners.AdPlayListener;
import listeners.AdPodListener;
import listeners.AdTimeListener;
import listeners.ControlsToggleListener;
import listeners.FullscreenListener;

import localization.AdSource;

import playback.AdPlayerController;

import js.bridge.AdViewController;

public final class AdViewModel extends BaseComponentViewModel implements
        AdBreakEndListener,
        AdBreakStartListener,
        AdPodListener,
        AdCountdownListener,
        AdPlayListener,
        AdPauseListener,
        AdTimeListener,
        ControlsToggleListener,
        FullscreenListener,
        ControlsManager.ControlsListener {

    /**
     * Defaults copied from AdSource in onConfigured; they replace any configured format that is
     * empty.
     */
    private String podLabelFormat;
    private String defaultRemainingFormat;
    private String defaultAdTitle;
    private String defaultAdLabel;
    private String defaultClickText;
    private String defaultLearnMoreText;

    private MutableLiveData<String> adPodLiveData;
    private MutableLiveData<String> podLabelLiveData;
    private MutableLiveData<String> remainingLiveData;
    private MutableLiveData<String> remainingTextLiveData;
    /**
     * Starts true; onControlsHidden sets it false and onControlsShown sets it back.
     */
    public MutableLiveData<Boolean> isClickableLiveData;
    private MutableLiveData<Boolean> isPausedLiveData;
    private MutableLiveData<Boolean> isVisibleLiveData;
    private MutableLiveData<Boolean> showSkipLiveData;
    private MutableLiveData<String> adTitleLiveData;
    private MutableLiveData<String> skipTextLiveData;
    private MutableLiveData<String> learnMoreLiveData;
    private MutableLiveData<Double> positionLiveData;
    private MutableLiveData<Double> durationLiveData;
    /**
     * Whole seconds from the ad's start after which skipping is allowed. It starts at 0,
     * onConfigured sets the configured value or -1, and onAdCountdown replaces it.
     */
    private MutableLiveData<Integer> skipOffsetLiveData;
	private MutableLiveData<Boolean> isSkippableLiveData;
	private MutableLiveData<Double> positionMillisLiveData;
	private MutableLiveData<Double> durationMillisLiveData;
	private MutableLiveData<String> countdownLiveData;
    private MutableLiveData<Boolean> fullscreenLiveData;

    /**
     * Raw configured formats kept so onAdCountdown can derive the texts again; they stay null
     * until onConfigured sees a c_2 ads config.
     */
    private String remainingFormat;
    private String skipTextTemplate;
    private String learnMoreFormat;
    /**
     * True only when the config's ads setting is the c_2 type; canShowAd requires it.
     */
    private boolean hasAdConfig;

    private String adPodTitle;
    private String adPodDescription;
    private String adTitleTemplate;
    /**
     * Written by onConfigured, but onAdTime reads the LiveData copy instead.
     */
    private int skipOffset = -1;
    /**
     * Copied into isVisibleLiveData at each break start and break end.
     */
    public boolean isPlaying;
    private boolean adPaused;
    /**
     * Not set by the constructor; clickAd calls it, so it must be assigned before any ad click.
     */
    public AdClickController.ClickHandler playerUiHandler;
	private EventRelay adPlayer;
    private EventBus adPlayerEvents;
    private ControlsEventDispatcher controlsEventBus;
    private AdPlayerController adPlayerController;
    private com.longtailvideo.jwplayer.f.a.a.h_2<o_2> fullscreenEvents;
    private AdSource adSource;
    public ControlsManager handler;
    private AdViewController adConfigHolder;
    private AdEventDispatcher adEventListener;

    public AdViewModel(@NonNull AdSource adSource,
                       @NonNull ControlsEventDispatcher playerEventBus,
                       @NonNull AdEventDispatcher adEventListener,
                       @NonNull com.longtailvideo.jwplayer.f.a.a.h_2<o_2> fullscreenEvents,
                       @NonNull ControlsEventDispatcher controlsEventBus,
                       @NonNull EventRelay adPlayer,
                       @NonNull EventBus adPlayerEvents,
                       AdViewController adConfigHolder,
                       ControlsManager controlsHandler,
                       AdPlayerController playerUiHandler1) {
        super(playerEventBus);
        this.adConfigHolder = adConfigHolder;
        this.handler = controlsHandler;
        fullscreenLiveData = new MutableLiveData<>();
        adPodLiveData = new MutableLiveData<>("");
        podLabelLiveData = new MutableLiveData<>(adSource.getAdLabel());
        remainingLiveData = new MutableLiveData<>("");
        remainingTextLiveData = new MutableLiveData<>("");
        // Numeric holders start at zero, so observers see numbers before the first time event
        // arrives.
        durationLiveData = new MutableLiveData<>(new Double(0));
        positionLiveData = new MutableLiveData<>(new Double(0));
        showSkipLiveData = new MutableLiveData<>(false);
        isVisibleLiveData = new MutableLiveData<>(false);
        isPausedLiveData = new MutableLiveData<>(false);
        skipOffsetLiveData = new MutableLiveData<>(0);
        skipTextLiveData = new MutableLiveData<>("");
        learnMoreLiveData = new MutableLiveData<>("");
        adTitleLiveData = new MutableLiveData<>("");
        isClickableLiveData = new MutableLiveData<>(true);
		isSkippableLiveData = new MutableLiveData<>(false);
		countdownLiveData = new MutableLiveData<>("");
		positionMillisLiveData = new MutableLiveData<>(new Double(0));
		durationMillisLiveData = new MutableLiveData<>(new Double(0));
        this.adSource = adSource;
        this.adEventListener = adEventListener;
        this.fullscreenEvents = fullscreenEvents;
        this.controlsEventBus = controlsEventBus;
		this.adPlayer = adPlayer;
        this.adPlayerEvents = adPlayerEvents;
        // The last constructor argument is stored as adPlayerController, not as the public click
        // handler playerUiHandler.
        this.adPlayerController = playerUiHandler1;
    }

    /**
     * Fill constants from {@link AdSource} once the config is built
     */
    @Override
    public void onConfigured(@NonNull PlayerConfig config) {
        super.onConfigured(config);
        podLabelFormat = adSource.getPodLabelFormat();
        defaultRemainingFormat = adSource.getRemainingFormat();
        defaultAdTitle = adSource.getAdTitle();
        defaultAdLabel = adSource.getAdLabel();
        defaultClickText = adSource.getClickText();
        defaultLearnMoreText = adSource.getLearnMoreText();

        // "xx" or "%d" in a configured message becomes the positional argument %1$d
        CharSequence charSequence = "";
        boolean isEmpty = TextUtils.isEmpty(charSequence);
        // When the ads config is a c_2, the configured-format path below overwrites this value.
        remainingLiveData.setValue(isEmpty ? defaultRemainingFormat : "".replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
        // The assignment inside the condition records hasAdConfig even when the check fails. A
        // non-c_2 config therefore sets it false and leaves the raw formats null.
        if (hasAdConfig = config.a() instanceof com.jwplayer.pub.api.configuration.ads.c_2) {
            com.jwplayer.pub.api.configuration.ads.c_2 adsConfig = (com.jwplayer.pub.api.configuration.ads.c_2) config.a();
            String str = adsConfig.b();
            remainingFormat = str;
            isEmpty = TextUtils.isEmpty(str);
            // Example: a configured "Ad ends in xx" becomes "Ad ends in %1$d", ready for
            // String.format with the remaining seconds. A literal "%d" is rewritten the same way,
            // and "xx" matches only as a whole word in any letter case.
            remainingLiveData.setValue(isEmpty ? defaultRemainingFormat : str.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
            str = adsConfig.c();
            skipTextTemplate = str;
            isEmpty = TextUtils.isEmpty(str);
            skipTextLiveData.setValue(isEmpty ? defaultClickText : str.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
            // The learn-more format and text come from e(), the skip text from c(), the remaining
            // format from b(), the title template from f() and the offset from d().
            learnMoreFormat = adsConfig.e();
            str = adsConfig.e();
            isEmpty = TextUtils.isEmpty(str);
            learnMoreLiveData.setValue(isEmpty ? defaultLearnMoreText : str.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
            adTitleTemplate = adsConfig.f();
            Integer n = adsConfig.d();
            // A null offset becomes -1, which in onAdTime never shows the skip button (it needs an
            // offset of 0 or more).
            int n2 = n != null ? n : -1;
            skipOffset = n2;
			skipOffsetLiveData.setValue(n2);
			positionLiveData.setValue(0d);
        }
        // Each registration here has a matching removal in onStop, including the UI listener list.
        adEventListener.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_IMPRESSION, this);
        adEventListener.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_START, this);
        adEventListener.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_END, this);
        adEventListener.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_PLAY, this);
        adEventListener.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_PAUSE, this);
        adEventListener.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_TIME, this);
        adEventListener.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_META, this);

        controlsEventBus.addListener(com.longtailvideo.jwplayer.f.a.b.f_2.CONTROLS, this);

        fullscreenEvents.a(o_2.FULLSCREEN, this);

        handler.uiListeners.add(this);
    }

    @Override
    public void onAdPodChanged(@NonNull AdPodEvent event) {
        // Only the pod title is published; the label and description are just stored.
        adPodLiveData.setValue(event.getPodTitle());
        adPodTitle = event.getPodLabel();
        adPodDescription = event.getDescription();

        MutableLiveData<String> liveData = podLabelLiveData;
        String title = adTitleTemplate;
        int count = event.getPodCount();
        int index = event.getPodIndex();
        String result;
        // Example: index 2 of count 3 with template "Ad __AD_POD_CURRENT__ of __AD_POD_LENGTH__"
        // gives "Ad 2 of 3". Without a template, podLabelFormat is formatted with (2, 3). A pod of
        // one ad or fewer gets "".
        if (count > 1) {
            if (!(title == null || title.equals(""))) {
                String tmp = title.replace("__AD_POD_CURRENT__", Integer.toString(index));
                result = tmp.replace("__AD_POD_LENGTH__", Integer.toString(count));
            } else {
                result = String.format(podLabelFormat, index, count);
            }
        } else
            result = "";

        liveData.setValue(result);
    }

    public final LiveData<String> getAdTitle() {
        return adTitleLiveData;
    }

    public final LiveData<Boolean> getIsPaused() {
        return isPausedLiveData;
    }

    public final LiveData<Double> getDurationMillis() {
        return durationMillisLiveData;
    }

    public final LiveData<Double> getPositionMillis() {
        return positionMillisLiveData;
    }

    public final LiveData<Boolean> getIsSkippable() {
        return isSkippableLiveData;
    }

    @Override
    public void onStop() {
        super.onStop();
        adEventListener.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_IMPRESSION, this);
        adEventListener.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_START, this);
        adEventListener.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_END, this);
        adEventListener.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_PLAY, this);
        adEventListener.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_PAUSE, this);
        adEventListener.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_TIME, this);
        adEventListener.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_META, this);
        controlsEventBus.removeListener(com.longtailvideo.jwplayer.f.a.b.f_2.CONTROLS, this);

        fullscreenEvents.b(o_2.FULLSCREEN, this);
        handler.uiListeners.remove(this);
    }

    public final LiveData<String> getLearnMoreText() {
        return learnMoreLiveData;
    }

    public final boolean isAdPaused() {
        return adPaused;
    }

    @Override
    public void onAdPlay(@NonNull AdPlayEvent event) {
        adPaused = false;
        isPausedLiveData.setValue(false);
        // Cancels any pending controls runnable on the manager's handler once the ad plays.
        if (handler.pendingRunnable != null)
            handler.uiHandler.removeCallbacks(handler.pendingRunnable);

    }

    @Override
    public void onAdBreakEnd(@NonNull AdBreakEndEvent event) {
        setVisible(false);
        // setVisible goes through the override below, so showing also needs canShowAd, while
        // isVisibleLiveData separately mirrors isPlaying.
        isVisibleLiveData.setValue(isPlaying);
        positionMillisLiveData.setValue(0d);
        // VAST breaks refresh once, cancel the pending runnable and return. Other clients refresh
        // a second time below.
        handler.refresh();
        if (event.getClient() == AdClient.VAST) {
            if (handler.pendingRunnable != null)
                handler.uiHandler.removeCallbacks(handler.pendingRunnable);
            return;
        }
        handler.refresh();
    }

    @Override
    public void onAdBreakStart(@NonNull AdBreakStartEvent event) {
        setVisible(true);
        isVisibleLiveData.setValue(isPlaying);
        showSkipLiveData.setValue(false);
        adTitleLiveData.setValue(defaultAdTitle);
    }

    public final boolean canShowAd() {
        // Reached from setVisible only when showing, because && skips it for false. It needs both
        // the controller's config to report ads and onConfigured to have seen a c_2 config.
        return adConfigHolder.playerHolder.controller.getConfig().hasAds() && hasAdConfig;
    }

    public final LiveData<Boolean> getIsFullscreen() {
        return fullscreenLiveData;
    }

    @Override
    public void onAdTime(@NonNull AdTimeEvent event) {
        // The remaining text puts the pod label in front of the remaining format; the countdown
        // uses the remaining format alone.
        remainingTextLiveData.setValue(formatRemaining(true, event.getPosition(), event.getDuration()));
        countdownLiveData.setValue(formatRemaining(false, event.getPosition(), event.getDuration()));

		double position = event.getPosition();
		double duration = event.getDuration();
		Double positionMillis = position * 1000;
		Double durationMillis = duration * 1000;
		// Example: position 3.2567 s gives 3256.7 ms, which intValue truncates to 3256; duration
		// 15.0 s gives 15000.
		int n = Math.abs(positionMillis.intValue());
		durationMillisLiveData.setValue((double) Math.abs(durationMillis.intValue()));
		positionMillisLiveData.setValue((double) n);

		// Never null here: the holder starts at 0 and is only set from ints.
		int skipAt = skipOffsetLiveData.getValue();
        int n3 = (int) Math.floor(event.getPosition());
	    // Example: offset 5, duration 30 and position 3.7 show the skip button. Flooring gives 3,
	    // leaving 2 seconds, so the ad is not yet skippable and the text is formatted with 2. At
	    // 5.1 the result is 0, so it becomes skippable.
	    showSkipLiveData.setValue(skipAt < event.getDuration() && skipAt >= 0);
        boolean finished = (skipAt -= n3) <= 0;
		isSkippableLiveData.setValue(finished);

	    // During the countdown learnMoreLiveData holds the skip text formatted with the seconds
	    // left. Once finished it reverts to defaultLearnMoreText rather than the configured
	    // learn-more format.
	    learnMoreLiveData.setValue(finished ? defaultLearnMoreText : String.format(skipTextLiveData.getValue(), skipAt));
    }

    public final LiveData<Boolean> getIsVisible() {
        return isVisibleLiveData;
    }

    @Override
    public void setVisible(Boolean bl) {
        // A show request is ANDed with canShowAd, so without ads configured the component stays
        // hidden; false always passes through.
        super.setVisible(bl && canShowAd());
    }

    public final LiveData<Boolean> getShowSkip() {
        return showSkipLiveData;
    }

    public final LiveData<Boolean> getIsClickable() {
        return isClickableLiveData;
    }

    public final void releaseAdHandler() {
        if (handler.pendingRunnable != null)
            handler.uiHandler.removeCallbacks(handler.pendingRunnable);

        // Cancels the pending controls runnable before releasing the ad player event bus.
        adPlayerEvents.release();
    }

    @Override
    public void onControlsHidden() {
        isClickableLiveData.setValue(false);
    }

    @Override
    public void onControlsShown() {
        isClickableLiveData.setValue(true);
    }

    public final LiveData<String> getAdPodLabel() {
        return adPodLiveData;
    }

    public final void resumeAd(boolean bl) {
        // bl only decides the holder's paused flag, which is set when bl is false; the script sent
        // to the player is the same either way.
        adConfigHolder.setAdPaused(!bl);
        adPlayer.bridge.evaluate("playerInstance.pauseAd(false);", true, true);
    }

    public final void pauseAdByUser() {
	    EventRelay eventRelay = adPlayer;
	    AdPauseReason adPauseReason = AdPauseReason.INTERACTION;
	    // Lowercases the reason's toString with Locale.US so the result does not depend on the
	    // device locale, then wraps it in single quotes as a JavaScript string literal.
	    String string = String.format(Locale.US, "'%s'", adPauseReason.toString().toLowerCase(Locale.US));

	    // The script becomes playerInstance.pauseAd(true, {'reason':<quoted reason>}); which
	    // pauses the ad with the interaction reason.
	    eventRelay.bridge.evaluate("playerInstance.pauseAd(true, {'reason':" + string + "});", true, true);
    }

    @Override
    public void destroy() {
        super.destroy();
        adEventListener = null;
        controlsEventBus = null;
        fullscreenEvents = null;
        // adPlayer, adPlayerEvents and adConfigHolder are kept. Since the handler and buses are
        // null, onConfigured, onStop and the event handlers that use the handler must not run
        // after this.
        handler = null;
    }

    public final void clickAd() {
        playerUiHandler.onClick();
    }

    public final void playAdByUser() {
	    EventRelay eventRelay = adPlayer;
	    AdPlayReason adPlayReason = AdPlayReason.INTERACTION;
	    String string = String.format(Locale.US, "'%s'", adPlayReason.toString().toLowerCase(Locale.US));

	    // Same shape as pauseAdByUser, but false as the first argument resumes the ad with the
	    // interaction reason.
	    eventRelay.bridge.evaluate("playerInstance.pauseAd(false, {'reason':" + string + "});", true, true);
    }

    public final void skipAd() {
        adPlayer.bridge.evaluate("playerInstance.skipAd();", true, true);
    }

    public final LiveData<String> getRemainingText() {
        return remainingTextLiveData;
    }

    @Override
    public void onAdPause(@NonNull AdPauseEvent event) {
        adPaused = true;
        isPausedLiveData.setValue(true);
        handler.refresh();
    }

    /**
     * Derives the three texts again from the raw configured formats, with empty falling back to
     * the defaults. The countdown's remaining seconds plus the elapsed whole seconds become the new
     * skip offset, which onAdTime compares against the elapsed whole seconds.
     */
    @Override
    public void onAdCountdown(@NonNull AdCountdownEvent event) {
        int n = event.getRemaining();
        String string = remainingFormat;
        boolean isEmpty = TextUtils.isEmpty(string);
        // The raw formats are null when no c_2 config was seen; TextUtils.isEmpty treats null as
        // empty, so the defaults are used.
        String str = isEmpty ? defaultRemainingFormat : string.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d");
        remainingLiveData.setValue(str);
        isEmpty = TextUtils.isEmpty(string = skipTextTemplate);
        str = isEmpty ? defaultClickText : string.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d");
        skipTextLiveData.setValue(str);
        String string2 = learnMoreFormat;
        boolean isLearnMoreEmpty = TextUtils.isEmpty(string2);
        str = isLearnMoreEmpty ? defaultLearnMoreText : string2.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d");
        learnMoreLiveData.setValue(str);
        // Example: remaining 5 at a stored position of 3.6 floors to 3, giving a new offset of 8.
        // The position comes from the last formatRemaining call and is 0 before any time event.
        skipOffsetLiveData.setValue(n + (int) Math.floor(positionLiveData.getValue()));
    }

    @Override
    public void onFullscreen(@NonNull FullscreenEvent event) {
        fullscreenLiveData.setValue(event.getFullscreen());
    }

    private String formatRemaining(boolean withPodLabel, double position, double duration) {
        // Example: duration 30.0 and position 12.4 round to 18 seconds left. The method also
        // stores position and duration, which onAdCountdown reads later.
        int roundedRemaining = (int) Math.round(duration - position);
        positionLiveData.setValue(position);
        durationLiveData.setValue(duration);
        if (withPodLabel) {
            // The pod label and remaining format are joined into one format string, so the seconds
            // fill the %1$d that the remaining part carries.
            return String.format(podLabelLiveData.getValue() + remainingLiveData.getValue(), roundedRemaining);
        }
        return String.format(remainingLiveData.getValue(), roundedRemaining);
    }

}
