/*
 * Declares a drawer that can be closed and lists the ways it can be opened.
 */
package com.ebay.app.common.widgets;

public interface RightDrawerInterface {

    public enum RightDrawerOpenMethod {
        CHIP,
        RHS_SWIPE,
        TOOLBAR_REFINE_BUTTON,
        TOP_TOOLBAR_REFINE_BUTTON,
        CHIP_ADD_FILTERS,
        UNKNOWN
    }

    public void close(  );

}
