/*
 * Base view model that forwards show and hide requests to a ControlsHost and clears the host in
 * getLevels, after which notifyVisible and notifyHidden must not be called.
 */
package ads2;

import androidx.annotation.NonNull;

import ads5.ControlsEventDispatcher;

import ui.presenter.ControlsHost;

public abstract class VisibilityController extends BaseComponentViewModel {

    private ControlsHost host;

    public VisibilityController(@NonNull ControlsEventDispatcher controlsEvents, @NonNull ControlsHost host) {
        super(controlsEvents);
        this.host = host;
    }

    protected final void notifyVisible() {
        host.show();
    }

    protected final void notifyHidden() {
        host.hide();
    }

    @Override
    public void getLevels() {
        super.getLevels();
        host = null;
    }
}
