/*
 * Lists the available quality levels and the index of the current one. getLevels returns the same
 * list object that was passed in.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.List;

public class QualityLevelsEvent extends PlayerEvent {
    private final int currentIndex;
    private final List<QualityLevel> levels;

    /**
     * currentIndex is stored without checking it against the list size.
     */
    public QualityLevelsEvent(@NonNull PlayerContext context, @NonNull final List<QualityLevel> levels, int currentIndex) {
        super(context);
        this.levels = levels;
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @NonNull
    public List<QualityLevel> getLevels() {
        return this.levels;
    }
}
