/*
 * Holds one immutable text string and returns it unchanged.
 */
package app.quaveria.state;

public class Label {
    private final String text;

    public Label(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
