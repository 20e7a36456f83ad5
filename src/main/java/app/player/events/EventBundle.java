/*
 * Gathers seventeen event sources into one holder. The constructor stores each argument in a
 * public final field and queues them in a fixed order. It then appends every one of them to the
 * caller's allSources list and keeps the non-null ones as activeSources. After construction only
 * the caller's list has changed, so the fields and activeSources reflect exactly what was passed
 * in.
 */
package app.player.events;

import java.util.ArrayList;
import java.util.List;

import app.player.core.Event;
import app.player.view.ViewHandler;

public final class EventBundle {
    /**
     * Filled only in the constructor; its add order, errorEvents first and playbackEvents last, is
     * the order in which sources reach allSources and activeSources.
     */
    private List<com.longtailvideo.jwplayer.f.a.d.a_2<? extends Event>> pendingSources = new ArrayList<>();

    public final com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.a_2> errorEvents;
    public final com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.l_2> playlistEvents;
    public final com.longtailvideo.jwplayer.f.a.d.e_2 stateDispatcher;
    public final com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.b_2> bufferEvents;
    public final com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.c_2> completeEvents;
    public final com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.d_2> firstFrameEvents;
    public final com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.f_2> warningEvents;
    public final com.longtailvideo.jwplayer.f.a.d.d_2 mediaDispatcher;
    public final com.longtailvideo.jwplayer.f.a.d.g_2 setupDispatcher;

    public final com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.n_2> playlistItemEvents;
    public final com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.j_2> lifecycleEvents;
    public final com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.p_2> seekEvents;
    public final com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.q_2> qualityEvents;
    public final com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.r_2> volumeEvents;
    public final com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.g_2> setupEvents;

    public final com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.o_2> fullscreenEvents;
    public final com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.e_2> playbackEvents;

    /**
     * Non-null subset of the sources, in queue order; for example, with 17 sources of which 3 are
     * null it holds 14 entries.
     */
    public final List<com.longtailvideo.jwplayer.f.a.d.h_2> activeSources;

    /**
     * Several parameters are stored under differently named fields: adEvents becomes errorEvents,
     * audioTrackEvents becomes bufferEvents, bufferEvents becomes completeEvents, captionEvents
     * becomes firstFrameEvents and controlsEvents becomes warningEvents. Likewise displayEvents
     * becomes playlistItemEvents, openCloseEvents becomes lifecycleEvents, viewableEvents becomes
     * qualityEvents and castEvents becomes playbackEvents. allSources must not be null, since add
     * is called on it for each of the 17 sources.
     */
    public EventBundle(com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.a_2> adEvents, com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.l_2> playlistEvents, com.longtailvideo.jwplayer.f.a.d.e_2 stateDispatcher, com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.b_2> audioTrackEvents,
                       com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.c_2> bufferEvents, com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.d_2> captionEvents, com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.f_2> controlsEvents,
                       com.longtailvideo.jwplayer.f.a.d.d_2 mediaDispatcher, com.longtailvideo.jwplayer.f.a.d.g_2 setupDispatcher, com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.n_2> displayEvents, com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.j_2> openCloseEvents,
                       com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.p_2> seekEvents, com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.q_2> viewableEvents, com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.r_2> volumeEvents,
                       com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.g_2> setupEvents, com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.o_2> fullscreenEvents, com.longtailvideo.jwplayer.f.a.d.a_2<com.longtailvideo.jwplayer.f.a.b.e_2> castEvents, ArrayList<ViewHandler.Source> allSources) {
        this.errorEvents = adEvents;
        this.playlistEvents = playlistEvents;
        this.stateDispatcher = stateDispatcher;
        this.bufferEvents = audioTrackEvents;
        this.completeEvents = bufferEvents;
        this.firstFrameEvents = captionEvents;
        this.warningEvents = controlsEvents;
        this.mediaDispatcher = mediaDispatcher;
        this.setupDispatcher = setupDispatcher;

        this.playlistItemEvents = displayEvents;
        this.lifecycleEvents = openCloseEvents;
        this.seekEvents = seekEvents;
        this.qualityEvents = viewableEvents;
        this.volumeEvents = volumeEvents;
        this.setupEvents = setupEvents;

        this.fullscreenEvents = fullscreenEvents;
        this.playbackEvents = castEvents;

        // Built locally and assigned to the final field only after the loop, so activeSources is
        // complete once the constructor returns.
        List<com.longtailvideo.jwplayer.f.a.d.h_2> active = new ArrayList<>();

        // Queued only after every field is assigned, so the list holds the stored values;
        // reordering these calls reorders both output lists.
        this.pendingSources.add(this.errorEvents);
        this.pendingSources.add(this.playlistEvents);
        this.pendingSources.add(this.stateDispatcher);
        this.pendingSources.add(this.bufferEvents);
        this.pendingSources.add(this.completeEvents);
        this.pendingSources.add(this.firstFrameEvents);
        this.pendingSources.add(this.warningEvents);
        this.pendingSources.add(this.mediaDispatcher);
        this.pendingSources.add(this.setupDispatcher);

        this.pendingSources.add(this.playlistItemEvents);
        this.pendingSources.add(this.lifecycleEvents);
        this.pendingSources.add(this.seekEvents);
        this.pendingSources.add(this.qualityEvents);
        this.pendingSources.add(this.volumeEvents);
        this.pendingSources.add(this.setupEvents);

        this.pendingSources.add(this.fullscreenEvents);
        this.pendingSources.add(this.playbackEvents);

        // Every source, null or not, goes to allSources; only the non-null ones are kept as active
        for (com.longtailvideo.jwplayer.f.a.d.a_2<? extends Event> dispatcher : pendingSources) {
            // Nulls are appended too, so the caller's list grows by exactly 17 entries per bundle;
            // building two bundles with the same list appends 34 entries, duplicates included.
            allSources.add(dispatcher);
            if (dispatcher != null) {
                active.add(dispatcher);
            }
        }

        this.activeSources = active;
    }
}
