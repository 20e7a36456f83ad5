/*
 * Lists the available audio tracks and the index of the current one. getTracks returns the same
 * list object that was passed in.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

import com.jwplayer.pub.api.media.audio.AudioTrack;

import java.util.List;

public class AudioTracksEvent extends PlayerEvent {

    private final int currentIndex;
    private final List<AudioTrack> tracks;

    /**
     * currentIndex is stored without checking it against the list size.
     */
    public AudioTracksEvent(@NonNull PlayerContext context, @NonNull final List<AudioTrack> tracks, int currentIndex) {
        super(context);
        this.tracks = tracks;
        this.currentIndex = currentIndex;
    }

    @NonNull
    public List<AudioTrack> getTracks() {
        return this.tracks;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }
}
