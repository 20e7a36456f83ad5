/*
 * Adds a fixed label to KeyBase, forwarding the extended flag to KeyBase's constructor.
 */
package app.model;

import crypto.KeyBase;

public class LabeledItem extends KeyBase {

    private String label;

    public LabeledItem(boolean isExtended, String label) {
        super(isExtended);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
