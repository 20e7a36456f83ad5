package js.bridge;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.ads.AdClient;

import app.event.AdBreakEndEvent;
import app.event.AdBreakStartEvent;
import app.event.ErrorEvent;
import app.event.TimeEvent;

import api.events.OnAdBreakEndListener;
import api.events.OnAdBreakStartListener;
import api.events.OnErrorListener;

import ads5.AdEventDispatcher;
import ads5.PlaybackDispatcher;
import ads5.SeekDispatcher;
import ads5.SetupEventDispatcher;

import lifecycle.AdStopEvent;
import lifecycle.AdStopListener;

import media.ActiveMedia;

/**
 * Polls the current media every 50 ms and dispatches time events while
 * no VAST ad break is active
 */
public final class TimeUpdatePoster implements
		AdStopListener,
		OnAdBreakEndListener,
		OnAdBreakStartListener,
		OnErrorListener {
	public final Handler handler;

	/**
	 * Poll at this interval
	 */
	private final long pollIntervalMs = 50;

	/**
	 * Keep track of the currently active media
	 */
	public ActiveMedia currentMedia;

	/**
	 * Whether a VAST ad break is active
	 */
	private boolean vastActive = false;

	/**
	 * SeekEventDispatchers to notify of time updates
	 */
	private final SeekDispatcher[] listeners;

	/**
	 * Ad dispatcher
	 */
	private final AdEventDispatcher adDispatcher;

	/**
	 * Player dispatcher
	 */
	private final PlaybackDispatcher playerDispatcher;

	/**
	 * Setup dispatcher
	 */
	private final SetupEventDispatcher setupDispatcher;

	/**
	 * Class constructor
	 *
	 * @param handler         handler
	 * @param listeners       listeners list
	 * @param adDispatcher    ad events
	 * @param playerDispatcher  player events
	 * @param setupDispatcher player setup events
	 */
	public TimeUpdatePoster(
			@NonNull final Handler handler,
			@NonNull final SeekDispatcher[] listeners,
			@NonNull final AdEventDispatcher adDispatcher,
			@NonNull final PlaybackDispatcher playerDispatcher,
			@NonNull final SetupEventDispatcher setupDispatcher
	) {
		this.listeners = listeners;
		this.handler = handler;
		this.adDispatcher = adDispatcher;
		this.playerDispatcher = playerDispatcher;
		this.setupDispatcher = setupDispatcher;

		this.adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_START, this);
		this.adDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_END, this);
		this.playerDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.k_2.ERROR, this);
		this.setupDispatcher.addListener(com.longtailvideo.jwplayer.f.a.b.g_2.SETUP, this);
	}

	@Override
	public void onAdBreakStart(AdBreakStartEvent adBreakStartEvent) {
		if (adBreakStartEvent.getClient() == AdClient.VAST) {
			// VAST starts here
			this.handler.removeCallbacks(this.timeTick);
			this.vastActive = true;
		}
	}

	@Override
	public void onAdBreakEnd(AdBreakEndEvent adBreakEndEvent) {
		if (adBreakEndEvent.getClient() == AdClient.VAST) {
			this.vastActive = false;
			// If the media is an audio file, restart the position update
			if (this.currentMedia != null && this.currentMedia.isAudioFile()) {
				this.dispatchTimeUpdate();
			}
		}
	}

	@Override
	public void onAdStop(AdStopEvent adStopEvent) {
		this.vastActive = false;
	}

	/**
	 * Dispatch a new time update
	 */
	public void dispatchTimeUpdate() {
		if (!this.vastActive) {
			// If there is no ad running, proceed with the position update
			this.handler.removeCallbacks(this.timeTick);

			final ActiveMedia media = this.currentMedia;
			final TimeEvent timeEvent;

			if (media.mediaPlayer == null) {
				timeEvent = null;
			} else {
				// Media times are in milliseconds, time events in seconds
				timeEvent = new TimeEvent(
						media.playerInstance,
						media.getPositionMs() / 1000.0,
						media.getDurationMs() / 1000.0
				);
			}

			if (timeEvent != null) {
				for (SeekDispatcher listener : this.listeners) {
					listener.dispatchAsync(com.longtailvideo.jwplayer.f.a.b.p_2.TIME, timeEvent);
				}
			}

			this.handler.postDelayed(this.timeTick, this.pollIntervalMs);
		}
	}

	/**
	 * Runnable that dispatches the next time update
	 */
	public final Runnable timeTick = this::dispatchTimeUpdate;

	@Override
	public void onError(ErrorEvent event) {
		this.handler.removeCallbacks(this.timeTick);
	}
}
