package com.ebay.app.common.utils;

import java.util.Date;

/**
 * Source of the current time, so that time-dependent code (elapsed-time labels, badge refresh
 * intervals) can be given another clock.
 */
public interface Clock {

    /** The current time. */
    Date get();

    /** The device clock. */
    class EmptyState implements Clock {
        private static final EmptyState INSTANCE = new EmptyState();

        public static EmptyState getInstance() {
            return INSTANCE;
        }

        @Override
        public Date get() {
            return new Date();
        }
    }
}
