/*
 * Keeps a main-thread Handler and a hideRunnable that, when it runs, shows every control through
 * the ControlsManager, lifts their suppression and hands true to autoHidden. onStop removes any
 * pending run of that task, and getLevels drops the handler and manager after the base teardown,
 * which is why onStop checks the handler for null.
 */
package ads2;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import ui.presenter.ControlsManager;

import ads5.ControlsEventDispatcher;

public final class AutoHideViewModel extends BaseComponentViewModel {
    public ControlsManager controls;
    private final int delayMillis = 1000;
    public Handler handler;
    public final com.jwplayer.b.e_2 analytics;

    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            controls.showAll();
            controls.setAllSuppressed(false);
            autoHidden.q(true);
        }
    };
    public androidx.lifecycle.g0_2<Boolean> autoHidden = new androidx.lifecycle.g0_2<>();

    public AutoHideViewModel(@NonNull com.jwplayer.b.e_2 analytics, @NonNull ControlsManager controlsManager, @NonNull ControlsEventDispatcher eventBus) {
        super(eventBus);

        this.analytics = analytics;
        this.controls = controlsManager;
        // Runnables posted to this handler run on the main looper's thread, so the controls are
        // only touched from there.
        this.handler = new android.os.Handler(android.os.Looper.getMainLooper());
    }

    @Override
    public final void onConfigured(PlayerConfig config) {
        super.onConfigured(config);
    }

    @Override
    public final void onStop() {
        super.onStop();

        if (handler != null) handler.removeCallbacks(hideRunnable);
    }

    @Override
    public final void getLevels() {
        super.getLevels();
        handler = null;
        controls = null;
    }

}
