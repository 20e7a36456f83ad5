/*
 * Holds a start and end offset with a text string; getters exist for end and text only.
 */
package spans;

public class Span {
    private final int start;
    private final int end;
    private String text;

    public Span(int start, int end, String text) {
        this.start = start;
        this.end = end;
        this.text = text;
    }

    public int getEnd() {
        return end;
    }

    public String getText() {
        return text;
    }
}
