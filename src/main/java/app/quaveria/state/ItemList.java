/*
 * Holds a list of spans and returns the very list given to the constructor.
 */
package app.quaveria.state;

import spans.Span;

import java.util.List;

public class ItemList {
    private final List<Span> items;

    public ItemList(List<Span> items) {
        this.items = items;
    }

    public List<Span> getItems() {
        return items;
    }
}
