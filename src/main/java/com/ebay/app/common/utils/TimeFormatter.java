/*
 * Turns a past Date into a relative elapsed-time string counted in minutes, hours, days or weeks.
 * formatRelativeTime measures the gap against the injected Clock and picks the largest unit under
 * its threshold. It then hands the unit and count to the short or long formatter, which look up
 * plural resources from the application context. The constructor accepts a Clock, so the current
 * time can be controlled.
 */
package com.ebay.app.common.utils;

import android.content.Context;

import com.ebay.app.R;

import java.util.Date;

/**
 * A class which generates human readable times as strings relative to the current time
 */
public class TimeFormatter {
    /**
     * Source of the current time; each getXAgo call reads it again.
     */
    Clock clock;

    public TimeFormatter() {
        // The no-argument form uses Clock.EmptyState's shared instance.
        this(Clock.EmptyState.getInstance());
    }

    public TimeFormatter(Clock clock) {
        this.clock = clock;
    }

    private enum DateType {
        Minute, Hour, Day, Week
    }

    private interface DateFormatter {
        String format(DateType type, int amount);
    }

    /**
     * Null dates and non-positive times give an empty string. Under 60 minutes shows minutes,
     * under 24 hours hours, under 7 days days, and anything older whole weeks; for example, 90
     * minutes gives 1 hour and 10 days gives 1 week.
     */
    private String formatRelativeTime(Date date, DateFormatter formatter) {
        if (date == null) {
            return "";
        }
        long startTime = date.getTime();

        if (startTime <= 0) {
            return "";
        }
        int mins = getMinutesAgo(startTime);
        // Only a date at least a full minute in the future gets here; 30 seconds ahead truncates
        // to 0 minutes and is shown as 1 minute by the formatter.
        if (mins < 0) {
            return "";
        } else if (mins < 60) {
            return formatter.format(DateType.Minute, mins);
        } else {
            int hours = getHoursAgo(startTime);
            if (hours < 24) {
                return formatter.format(DateType.Hour, hours);
            } else {
                int days = getDaysAgo(startTime);
                if (days < 7) {
                    return formatter.format(DateType.Day, days);
                } else {
                    int weeksAgo = getWeeksAgo(startTime);
                    return formatter.format(DateType.Week, weeksAgo);
                }
            }
        }
    }


    /**
     * Each step uses long division, which truncates toward zero, so Math.round only narrows the
     * whole count to int.
     */
    private int getDaysAgo(long startTime) {
        long timeDifference = clock.get().getTime() - startTime;
        long timeDifferenceSeconds = timeDifference / 1000L;
        long timeDifferenceMinutes = timeDifferenceSeconds / 60L;
        long timeDifferenceHours = timeDifferenceMinutes / 60L;
        long timeDifferenceDays = timeDifferenceHours / 24L;

        return Math.round(timeDifferenceDays);
    }

    private int getHoursAgo(long startTime) {
        long timeDifference = clock.get().getTime() - startTime;
        long timeDifferenceSeconds = timeDifference / 1000L;
        long timeDifferenceMinutes = timeDifferenceSeconds / 60L;
        long timeDifferenceHours = timeDifferenceMinutes / 60L;

        return Math.round(timeDifferenceHours);
    }

    private int getMinutesAgo(long startTime) {
        long timeDifference = clock.get().getTime() - startTime;
        long timeDifferenceSeconds = timeDifference / 1000L;
        long timeDifferenceMinutes = timeDifferenceSeconds / 60L;

        return Math.round(timeDifferenceMinutes);
    }

    private int getWeeksAgo(long startTime) {
        long timeDifference = clock.get().getTime() - startTime;
        // Divides milliseconds by one week directly, so 13 days gives 1.
        long weeksAgo = timeDifference / (24L * 60L * 60L * 1000L * 7L);

        return Math.round(weeksAgo);
    }


    /**
     * Returns a short string for the time that has passed since the given date.
     */
    public String formatShort(Date date) {
        return formatRelativeTime(date, new ShortDateFormatter());
    }

    private class ShortDateFormatter implements DateFormatter {

        @Override
        public String format(DateType type, int timeElapsed) {
            Context context = AppInstance2.getInstance();
            // avoids showing 0 minutes ago
            if (timeElapsed <= 0) {
                timeElapsed = 1;
            }
            // The count is both the plural quantity and the format argument; the default branch
            // serves Week.
            switch (type) {
                case Minute: {
                    return context.getResources().getQuantityString(R.plurals.short_date_format_mins, timeElapsed, timeElapsed);
                }
                case Hour: {
                    return context.getResources().getQuantityString(R.plurals.short_date_format_hours, timeElapsed, timeElapsed);
                }
                case Day: {
                    return context.getResources().getQuantityString(R.plurals.short_date_format_days, timeElapsed, timeElapsed);
                }
                default: {
                    return context.getResources().getQuantityString(R.plurals.short_date_format_weeks, timeElapsed, timeElapsed);
                }
            }
        }
    }

    /**
     * Returns a string for the time that has passed since the given date, in minutes, hours, days or weeks ago.
     */
    public String formatLong(Date date) {
        return formatRelativeTime(date, new LongDateFormatter());
    }

    /**
     * Same rules as ShortDateFormatter, using the longer plural resources.
     */
    private class LongDateFormatter implements DateFormatter {

        @Override
        public String format(DateType type, int timeElapsed) {
            Context context = AppInstance2.getInstance();
            // avoids showing 0 minutes ago
            if (timeElapsed <= 0) {
                timeElapsed = 1;
            }
            switch (type) {
                case Minute: {
                    return context.getResources().getQuantityString(R.plurals.minutesAgo, timeElapsed, timeElapsed);
                }
                case Hour: {
                    return context.getResources().getQuantityString(R.plurals.hoursAgo, timeElapsed, timeElapsed);
                }
                case Day: {
                    return context.getResources().getQuantityString(R.plurals.daysAgo, timeElapsed, timeElapsed);
                }
                default: {
                    return context.getResources().getQuantityString(R.plurals.weeksAgo, timeElapsed, timeElapsed);
                }
            }

        }
    }

}
