/*
 * Delivers MUTE and VOLUME events to MuteListener and VolumeListener on the handler thread, with
 * no ad-break filtering.
 */
package ads5;

import android.os.Handler;

import com.longtailvideo.jwplayer.core.events.type.r_2;

import java.util.Set;

import app.event.MuteEvent;
import app.event.PlayerEvent;
import events.PlayerEventListener;
import events.VolumeEvent;
import listeners.MuteListener;
import listeners.VolumeListener;

public final class VolumeDispatcher extends EventDispatcher<r_2> {

    public VolumeDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatch(r_2 type, Set<PlayerEventListener> groupListeners, PlayerEvent event) {
        // Mute and volume are separate types, so a listener that wants both must register for
        // each; registering for one type checks only that type's event class.
        switch (type) {
            case MUTE:
                MuteEvent mute = (MuteEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((MuteListener) listener).onMute(mute);
                break;
            case VOLUME:
                VolumeEvent volume = (VolumeEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((VolumeListener) listener).onVolume(volume);
                break;
        }
    }
}
