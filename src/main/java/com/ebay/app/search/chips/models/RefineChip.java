package com.ebay.app.search.chips.models;

import com.ebay.app.domain.refine.model.RefineSourceId;

/**
 * A chip of the legacy refine toolbar: one search criterion (its source), the value chosen for it
 * and how the chip behaves (fixed in place, removable, exclusive, an action).
 *
 * @param <T> the type of the chosen value
 */
public abstract class RefineChip<T> {

    protected T value;
    protected boolean fixed;

    public RefineChip() {
    }

    public RefineChip(T value) {
        this.value = value;
    }

    public abstract RefineSourceId getSourceId();

    public abstract String getTitle();

    public abstract String getValueLabel();

    /**
     * The chip's text: the label of its value, or its title while no value is chosen.
     */
    public String getDisplayLabel() {
        String valueLabel = getValueLabel();
        return valueLabel == null || valueLabel.isEmpty() ? getTitle() : valueLabel;
    }

    /**
     * Text shown after the label; none unless a chip counts something.
     */
    public String getCountLabel() {
        return null;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public boolean isRemovable() {
        return true;
    }

    public boolean isExclusive() {
        return false;
    }

    public boolean isAction() {
        return false;
    }

    /**
     * Chips of the same class with equal values are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RefineChip<?> that = (RefineChip<?>) o;
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }
}
