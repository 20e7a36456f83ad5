/*
 * Delivers quality level list, level change and visual quality events to their listeners on the
 * handler thread, with no ad-break filtering.
 */
package ads5;

import android.os.Handler;

import com.jwplayer.pub.api.events.VisualQualityEvent;
import com.longtailvideo.jwplayer.core.events.type.m_2;

import java.util.Set;

import app.event.LevelEvent;
import app.event.PlayerEvent;
import events.PlayerEventListener;
import app.event.QualityLevelsEvent;
import listeners.LevelListener;
import listeners.QualityLevelsListener;
import api.events.VisualQualityListener;

public final class QualityDispatcher extends EventDispatcher<m_2> {

    public QualityDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatch(m_2 type, Set<PlayerEventListener> groupListeners, PlayerEvent event) {
        switch (type) {
            // LEVELS carries a QualityLevelsEvent to onQualityLevels, while LEVELS_CHANGED carries
            // a LevelEvent to onLevel, so each type must be posted with the event class the switch
            // expects.
            case LEVELS:
                QualityLevelsEvent levels = (QualityLevelsEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((QualityLevelsListener) listener).onQualityLevels(levels);
                break;
            case LEVELS_CHANGED:
                LevelEvent levelsChanged = (LevelEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((LevelListener) listener).onLevel(levelsChanged);
                break;
            // The cast to VisualQualityListener holds only if the type's event class, checked at
            // registration, is that interface or a subtype of it.
            case VISUAL_QUALITY:
                VisualQualityEvent visualQuality = (VisualQualityEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((VisualQualityListener) listener).onVisualQuality(visualQuality);
                break;

        }
    }
}
