package events;

/**
 * Posted (sticky) with the number of results of the current ad list, for the refine drawer's
 * result count.
 */
public class ResultCountEvent {
    private final int count;

    public ResultCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
