package com.ebay.app.common.repositories;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Provides a task mechanism to expire some predefined positions cache
 *
 * @param <T> the type of the keys for the internal map
 */
public abstract class ExpiringPositionCache<T> {

    /**
     * The map is kept by reference, so later changes made by the caller show up in sortedEntries.
     */
    protected Map<T, Integer> positions = null;
    private Timer timer = null;
    private ExpiryTask expiryTask = null;

    /**
     * Initializes the cache with a predefined positions map and sets the expiration delay
     *
     * @param initialPositions the given initial positions map
     * @param millisecondsDelay the delay in milliseconds
     */
    public ExpiringPositionCache(Map<T, Integer> initialPositions, long millisecondsDelay) {
        positions = initialPositions;

        // Each instance starts its own Timer. The Timer is cancelled from run() or from
        // cancelExpiry().
        timer = new Timer();
        expiryTask = new ExpiryTask();

        timer.schedule(expiryTask, millisecondsDelay);
    }

    /**
     * Action performed when the task is expired or run
     *
     */
    public abstract void onExpired();

    /**
     * Cancels the expiration task
     */
    public void cancelExpiry() {
        expiryTask.cancel();
        timer.cancel();
    }

    /**
     * Gets a copy of the positions map as a list ordered by their indexes
     *
     * @return an ordered by indexes list of entries
     */
    public List<Map.Entry<T, Integer>> sortedEntries() {

        List<Map.Entry<T, Integer>> result = new ArrayList<>(positions.entrySet());

        Collections.sort(result, new Comparator<Map.Entry<T, Integer>>() {
            @Override
            public int compare(Map.Entry<T,Integer> entry1, Map.Entry<T,Integer> entry2) {
                int pos1 = entry1.getValue();
                int pos2 = entry2.getValue();
                // Subtraction is fine for ordinary positions. Collections.sort is stable, so equal
                // positions keep the map's iteration order.
                return pos1 - pos2;
            }
        });

        return result;
    }

    /**
     * @return true if the cache has expired
     */
    public boolean isExpired() {
        return expiryTask.expired;
    }

    /**
     * @return true if the cache was cancelled
     */
    public boolean isCancelled() {
        return expiryTask.cancelled;
    }

    class ExpiryTask extends TimerTask {
        public volatile boolean expired = false;
        public boolean cancelled = false;

        @Override
        public boolean cancel() {
            cancelled = true;
            return super.cancel();
        }

        @Override
        public void run() {
            // The flag is set before onExpired, so isExpired() already returns true inside the
            // callback.
            expired = true;
            onExpired();
            getTimer(ExpiringPositionCache.this).cancel();
        }
    }

    static Timer getTimer(ExpiringPositionCache expiringPositionCache) {
        return expiringPositionCache.timer;
    }
}
