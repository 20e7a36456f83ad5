/*
 * Stores a label and a first/last index pair for an item marked as not extended, plus its own
 * Option that getCopy returns.
 */
package app.model;

import ops.Option;

public class CopiedItem extends LabeledItem {

    private int firstIndex;
    private int lastIndex;
    private Option copy;

    // constructor:
    public CopiedItem(int firstIndex, int lastIndex, Option option, String label) {

        super(false, label);

        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;

        // Built with the Option(Option) constructor instead of keeping the caller's reference.
        copy = new Option(option);
    }

    // public methods
    public Option getCopy() {
        return copy;
    }
    public int getFirstIndex() {
        return firstIndex;
    }
    public int getLastIndex() {
        return lastIndex;
    }
}
