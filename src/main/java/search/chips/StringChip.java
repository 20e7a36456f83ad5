/*
 * Refine chip whose String value is shown directly as its label.
 */
package search.chips;

import com.ebay.app.search.chips.models.RefineChip;

public abstract class StringChip extends RefineChip<String> {

    public StringChip(final String string) {
        super(string);
    }

    @Override
    public String getValueLabel() {
        return value;
    }
}
