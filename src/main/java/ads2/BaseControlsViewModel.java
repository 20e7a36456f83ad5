/*
 * Adds suppression and ControlsManager membership to the state view model. Between onConfigured
 * and onStop the instance sits in the manager's listener list, and show and hide go through
 * setVisible, which lets a true request through only while the view model is not suppressed.
 */
package ads2;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import js.bridge.PlaybackStateListener;

import ui.presenter.ControlsManager;
import ui.presenter.ControlsTarget;
import ui.presenter.UiModel;

import ads.state.ModelSource;

import ads5.ControlsEventDispatcher;

public abstract class BaseControlsViewModel extends BaseStateViewModel implements ControlsManager.Listener, ControlsTarget {

    protected boolean suppressed = false;
    private final PlaybackStateListener viewConfig;
    protected ControlsManager controls;

    public BaseControlsViewModel(@NonNull ControlsEventDispatcher messageEventBus, @NonNull UiModel model, @NonNull ModelSource source, @NonNull ControlsManager controls, @NonNull PlaybackStateListener viewConfig) {
        super(messageEventBus, model, source);

        this.controls = controls;
        this.viewConfig = viewConfig;
    }

    @Override
    public void onConfigured(PlayerConfig config) {
        super.onConfigured(config);
        controls.listeners.add(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        controls.listeners.remove(this);
    }

    @Override
    public void setVisible(Boolean visible) {
        // setSuppressed only stores the flag, so a change takes effect on the next setVisible
        // call; while suppressed, show() ends up passing false.
        super.setVisible(visible && !suppressed);
    }

    @Override
    public void hide() {
        setVisible(false);
    }

    @Override
    public final void show() {
        setVisible(true);
    }

    @Override
    public void getLevels() {
        super.getLevels();
        // The manager reference is kept whenever viewConfig.adActive is true.
        if (!viewConfig.adActive)
            this.controls = null;
    }

    @Override
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }
}
