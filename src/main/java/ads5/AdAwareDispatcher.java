/*
 * Filters player events during IMA DAI ad breaks before handing them to a subclass. It listens for
 * playlist item events from a PlaylistDispatcher and passes itself to an AdEventDispatcher for ad
 * break start and end, keeping one flag from them. Each posted event is checked against that flag
 * and the allowed list when its handler task runs, then passed to dispatchToListeners.
 */
package ads5;

import android.os.Handler;

import com.jwplayer.pub.api.media.ads.AdClient;
import com.longtailvideo.jwplayer.core.events.type.a_2;
import com.longtailvideo.jwplayer.core.events.type.l_2;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import events.AdBreakEndEvent;
import events.AdBreakStartEvent;
import app.event.PlayerEvent;
import events.PlayerEventListener;
import events.PlaylistItemEvent;
import eventtypes.EventClassProvider;
import listeners.AdBreakEndListener;
import listeners.AdBreakStartListener;
import listeners.PlaylistItemListener;

/**
 * Dispatcher that, while an IMA DAI ad break is running, only forwards the event types
 * passed in as allowed.
 */
public abstract class AdAwareDispatcher<T extends Enum<T> & EventClassProvider>
        extends EventDispatcher<T>
        implements AdBreakEndListener, AdBreakStartListener, PlaylistItemListener {

    private List<T> allowedEvents;

    /**
     * True only between an AD_BREAK_START whose ad client is IMA_DAI and the next AD_BREAK_END,
     * PLAYLIST_ITEM or a break start from another client.
     */
    private boolean imaDaiActive;

    public AdAwareDispatcher(
            Handler handler,
            PlaylistDispatcher playlistDispatcher,
            AdEventDispatcher adEventDispatcher,
            T[] allowedEvents
    ) {
        super(handler);
        this.allowedEvents = Arrays.asList(allowedEvents);
        // This registration passes the base listener check only because the class implements
        // PlaylistItemListener; resetting the flag on each new item keeps it from carrying over
        // between items.
        playlistDispatcher.a(l_2.PLAYLIST_ITEM, this);
        adEventDispatcher.a(a_2.AD_BREAK_START, this);
        adEventDispatcher.a(a_2.AD_BREAK_END, this);
    }

    @Override
    public void onAdBreakEnd(AdBreakEndEvent event) {
        imaDaiActive = false;
    }

    @Override
    public void onAdBreakStart(AdBreakStartEvent event) {
        imaDaiActive = event.getAdClient() == AdClient.IMA_DAI;
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        imaDaiActive = false;
    }

    @Override
    final void dispatch(T type, Set<PlayerEventListener> groupListeners, PlayerEvent event) {
        boolean eventIsAllowed = allowedEvents.contains(type);
        // With PlaybackDispatcher's list of ERROR and WARNING, PAUSE returns here during a DAI
        // break and is dropped, while ERROR goes on; outside a break every type goes on.
        if (imaDaiActive && !eventIsAllowed) {
            return;
        }
        dispatchToListeners(type, groupListeners, event);
    }

    abstract void dispatchToListeners(T type, Set<PlayerEventListener> groupListeners, PlayerEvent event);
}
