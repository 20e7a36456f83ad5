/*
 * Delivers META and METADATA_CUE_PARSED events to metadata listeners through the ad-aware base, so
 * both are suppressed while an IMA DAI ad break is running.
 */
package ads5;

import android.os.Handler;

import com.longtailvideo.jwplayer.core.events.type.i_2;

import java.util.Set;

import events.MetadataCueParsedEvent;
import app.event.MetadataEvent;
import app.event.PlayerEvent;
import events.PlayerEventListener;
import listeners.MetadataCueParsedListener;
import listeners.MetadataListener;

public final class MetadataDispatcher extends AdAwareDispatcher<i_2> {

    public MetadataDispatcher(
            Handler handler,
            PlaylistDispatcher playlistDispatcher,
            AdEventDispatcher adEventDispatcher
    ) {
        // The empty allowed array means no metadata type passes during an IMA DAI break; outside a
        // break both types are forwarded.
        super(handler, playlistDispatcher, adEventDispatcher, new i_2[] {});
    }

    @Override
    final void dispatchToListeners(i_2 type, Set<PlayerEventListener> groupListeners, PlayerEvent event) {
        // Called only after the base has let the event pass; the type then selects which listener
        // method receives it.
        switch (type) {
            case META:
                MetadataEvent meta = (MetadataEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((MetadataListener) listener).onMetadata(meta);
                break;
            case METADATA_CUE_PARSED:
                MetadataCueParsedEvent metadataCueParsed = (MetadataCueParsedEvent) event;
                for (PlayerEventListener listener : groupListeners)
                    ((MetadataCueParsedListener) listener).onMetadataCueParsed(metadataCueParsed);
                break;
        }
    }
}
