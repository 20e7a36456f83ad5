package adevents;

import android.view.MotionEvent;

/**
 * Posted on the event bus with a touch the ad details scroll view saw over the image area, so the
 * image pager can take the gesture.
 */
public class TouchEvent {
    private final MotionEvent event;

    public TouchEvent(MotionEvent event) {
        this.event = event;
    }

    public MotionEvent getEvent() {
        return event;
    }
}
