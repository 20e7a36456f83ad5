/*
 * Base for control view models: it holds a visible flag and a controlsVisible2 flag, and between
 * onConfigured and onStop it is registered on the CONTROLS channel of the dispatcher, copying each
 * event's visibility into controlsVisible2. onConfigured may run more than once because it first
 * stops an attached instance. getLevels is the final step: it stops, then drops the dispatcher.
 */
package ads2;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import api.events.ControlsVisibilityListener;

import app.event.ControlsEvent;

import ads5.ControlsEventDispatcher;

public abstract class BaseComponentViewModel implements ControlsVisibilityListener {

    /**
     * The binding indicating this control should be displayed on screen
     */
    private androidx.lifecycle.g0_2<Boolean> visible;
    public androidx.lifecycle.g0_2<Boolean> controlsVisible2;
    protected ControlsEventDispatcher eventBus;
    protected boolean attached;

    public BaseComponentViewModel(@NonNull ControlsEventDispatcher eventBus) {
        this.eventBus = eventBus;
        this.visible = new androidx.lifecycle.g0_2<>(false);
        this.controlsVisible2 = new androidx.lifecycle.g0_2<>(false);
    }

    public void onConfigured(PlayerConfig config) {
        // A repeat configuration first unregisters and clears attached, so the listener is removed
        // before it is added again.
        if (this.attached) {
            onStop();
        }

        // Each configuration starts hidden, while controlsVisible2 starts true until a CONTROLS
        // event says otherwise.
        setVisible(false);

        eventBus.addListener(com.longtailvideo.jwplayer.f.a.b.f_2.CONTROLS, this);
        setControlsVisible(true);

        this.attached = true;
    }

    public void setControlsVisible(Boolean visible) {
        controlsVisible2.q(visible);
    }

    public void onStop() {
        eventBus.removeListener(com.longtailvideo.jwplayer.f.a.b.f_2.CONTROLS, this);
        attached = false;
    }

    @NonNull
    public androidx.lifecycle.c0_2<Boolean> getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        // Writes only when there is no value yet or when the two differ with null counted as
        // false. Current false with new false is skipped, current null with new false is written,
        // and current true with new null is written.
        if ((this.visible.f() != null && this.visible.f()) != (visible != null && visible) || this.visible.f() == null) {
            this.visible.q(visible);
        }
    }

    public void getLevels() {
        onStop();
        eventBus = null;
    }

    @Override
    public void onControlsVisibility(ControlsEvent event) {
        setControlsVisible(event.isVisible());
    }
}
