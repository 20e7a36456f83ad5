/*
 * Drives the visibility of an ad-break control from the player config and from ad-break events.
 * onConfigured reads the config's ad-break setting and publishes whether one exists. It also
 * subscribes to break start and break end, and onStop removes those same two subscriptions. A
 * break start hides the control, and a break end shows it again only when the setting is present.
 * Manual show requests pass when the setting is absent or its e() check holds. hide passes only
 * when the setting is present and e() holds.
 */
package ads2;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import adbreak.AdBreakHolder;

import ui.presenter.ControlsManager;
import controls.ViewConfig;

import ads5.AdEventDispatcher;
import ads5.ControlsEventDispatcher;

import events.AdBreakEndEvent;
import events.AdBreakStartEvent;

import listeners.AdBreakEndListener;
import listeners.AdBreakStartListener;

import js.bridge.PlaybackStateListener;

public final class AdBreakViewModel extends BaseControlsViewModel implements AdBreakEndListener,
	AdBreakStartListener {

	/**
	 * Null until onConfigured runs, and stays null when the config carries no ad-break setting;
	 * every gate below reads it.
	 */
	public com.jwplayer.pub.api.configuration.a_2 adBreakConfig;
	private AdEventDispatcher adEventBus;
	public MutableLiveData<Boolean> isAdBreakVisible;

	public AdBreakViewModel(@NonNull AdBreakHolder adBreakHolder,
				@NonNull ControlsManager controlsManager,
				@NonNull ViewConfig viewConfig,
				@NonNull ControlsEventDispatcher controlsEventBus,
				@NonNull AdEventDispatcher adEventDispatcher,
				@NonNull PlaybackStateListener playbackStateListener) {
		super(controlsEventBus, viewConfig, adBreakHolder, controlsManager, playbackStateListener);
		this.adEventBus = adEventDispatcher;
		isAdBreakVisible = new MutableLiveData<>(false);
	}

	@Override
	public void onAdBreakEnd(@NonNull AdBreakEndEvent event) {
		// After a break the control comes back only if a setting was configured.
		setVisible(adBreakConfig != null);
	}

	@Override
	public void onConfigured(@NonNull PlayerConfig config) {
		super.onConfigured(config);
		adBreakConfig = config.f();
		isAdBreakVisible.setValue(adBreakConfig != null);
		setVisible(adBreakConfig != null);
		// Registration happens here rather than in the constructor, so onStop must remove exactly
		// these two.
		adEventBus.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_START, this);
		adEventBus.addListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_END, this);

	}

	public final void setAdBreakVisible(boolean visible) {
		// With no setting, requests always pass; with one, they pass only when e() returns true.
		if (adBreakConfig == null || adBreakConfig.e()) {
			setVisible(visible);
			if (visible) {
				// onBecomeVisible runs only when showing, after visibility has been set.
				onBecomeVisible();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		adEventBus.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_START, this);
		adEventBus.removeListener(com.longtailvideo.jwplayer.f.a.b.a_2.AD_BREAK_END, this);
	}

	@Override
	public void onAdBreakStart(@NonNull AdBreakStartEvent event) {
		setVisible(false);
	}

	@Override
	public void hide() {
		// Unlike setAdBreakVisible, a missing setting blocks hiding here.
		if (adBreakConfig != null && adBreakConfig.e()) {
			super.hide();
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// After destroy the dispatcher is gone, so onConfigured and onStop must not be called
		// again.
		adEventBus = null;
	}
}
