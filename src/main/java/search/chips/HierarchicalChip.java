/*
 * Refine chip for an item in a repository tree. Its label is the item's name, or empty when there
 * is no value. It is always fixed, and removable only when its value is not the repository root.
 */
package search.chips;

import com.ebay.app.common.models.HierarchicalItem;
import com.ebay.app.common.repositories.HierarchicalRepository2;
import com.ebay.app.search.chips.models.RefineChip;

public abstract class HierarchicalChip<T extends HierarchicalItem<T>> extends RefineChip<T> {

    public HierarchicalChip(final T t) {
        super(t);
    }

    @Override
    public String getValueLabel() {
        return value == null ? "" : value.getName();
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    @Override
    public boolean isRemovable() {
        return value != null && !value.equals(getRepository().getRoot());
    }

    public abstract HierarchicalRepository2<T> getRepository();

}
