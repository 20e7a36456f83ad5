/*
 * Models a notification setting: the channel it is delivered on (email or push), its topic type,
 * and an optional message and extra text. Both nested enums parse text case-insensitively. Type
 * also maps each real topic to an upper-case tag through toString, so tag text and constants
 * convert both ways.
 */
package com.ebay.app.common.notifications.models;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public class Notification {

    public enum NotificationType {
        EMAIL, PUSH, UNKNOWN;

        /**
         * Matching ignores case, so "push" and "Push" both give PUSH. Any other text gives
         * UNKNOWN, and a null argument throws NullPointerException.
         */
        public static NotificationType fromString(String notificationType) {
            if (notificationType.equalsIgnoreCase("EMAIL"))
                return EMAIL;
            else if (notificationType.equalsIgnoreCase("PUSH"))
                return PUSH;
            return UNKNOWN;
        }
    }
    public enum Type {
        BUMP_UP, SEARCH_ALERTS, CHAT_MESSAGE, WATCHLIST_FOMO, MARKETING, UNKNOWN;

        /**
         * All holds every constant, including UNKNOWN. None is an empty HashSet and, being
         * mutable, is shared by every caller that uses it.
         */
        public static final Set<Type> All = EnumSet.allOf(Type.class);
        public static final Set<Type> None = new HashSet<Type>();

        private static final String BUMP_UP_TAG = "BUMPUP";
        private static final String SEARCH_ALERTS_TAG = "SEARCHALERTS";
        private static final String CHAT_MESSAGE_TAG = "CHATMESSAGE";
        private static final String WATCHLIST_FOMO_TAG = "WATCHLISTFOMO";
        private static final String MARKETING_TAG = "MARKETING";

        /**
         * Unlike NotificationType.fromString, text that matches no tag returns null rather than
         * UNKNOWN. For example, "searchalerts" gives SEARCH_ALERTS, while "UNKNOWN" gives null.
         */
        public static Type fromString(String notificationType) {
            if (notificationType.equalsIgnoreCase(BUMP_UP_TAG))
                return BUMP_UP;
            else if (notificationType.equalsIgnoreCase(SEARCH_ALERTS_TAG))
                return SEARCH_ALERTS;
            else if (notificationType.equalsIgnoreCase(CHAT_MESSAGE_TAG))
                return CHAT_MESSAGE;
            else if (notificationType.equalsIgnoreCase(WATCHLIST_FOMO_TAG))
                return WATCHLIST_FOMO;
            else if (notificationType.equalsIgnoreCase(MARKETING_TAG))
                return MARKETING;
            return null;
        }

        @Override
        public String toString() {
            switch(this) {
                case BUMP_UP:
                    return BUMP_UP_TAG;
                case SEARCH_ALERTS:
                    return SEARCH_ALERTS_TAG;
                case CHAT_MESSAGE:
                    return CHAT_MESSAGE_TAG;
                case WATCHLIST_FOMO:
                    return WATCHLIST_FOMO_TAG;
                case MARKETING:
                    return MARKETING_TAG;
                // Only UNKNOWN reaches here, so its string form is null. That means
                // fromString(UNKNOWN.toString()) would throw on the null.
                default:
                    return null;
            }
        }
    }

    public NotificationType notificationType;
    public Type type;
    public String message;
    public String extra;

    /**
     * Every field stays null until a caller sets it.
     */
    public Notification() {

    }

    public Notification(Type type){
        this.type = type;
    }

    public Notification(Type type, String extra) {
        this.type = type;
        this.extra = extra;
    }
}
