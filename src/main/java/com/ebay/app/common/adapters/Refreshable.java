package com.ebay.app.common.adapters;

/**
 * Single-method contract; what refresh reloads is up to each implementer.
 */
public interface Refreshable {
    public void refresh();
}
