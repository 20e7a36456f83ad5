/*
 * Carries an ad index plus a start time and an end time as doubles, each read through its own
 * getter.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

public class SeekProgressEvent extends PlayerEvent {
    private final int adIndex;
    private final double endTime;
    private final double startTime;

    /**
     * The arguments come start then end, the opposite of the field order. Neither value is checked
     * against the other.
     */
    public SeekProgressEvent(@NonNull PlayerContext context, int adIndex, double startTime, double endTime) {
        super(context);
        this.adIndex = adIndex;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getAdIndex() {
        return this.adIndex;
    }

    public double getEndTime() {
        return this.endTime;
    }

    public double getStartTime() {
        return this.startTime;
    }
}
