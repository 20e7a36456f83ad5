package com.ebay.app.domain.watchlist.meteor.domain

/**
 * parse matches only the uppercase constant names, so a new constant also needs its own branch
 * there or it parses as GENERAL.
 */
public enum class ListingTemplate {
    GENERAL,

    SERVICES,

    JOBS;

    public companion object {
        /**
         * Parses a value (case-insensitive) to a [ListingTemplate].
         *
         * Unknown or null values fall back to [GENERAL].
         */
        public fun parse(value: String?): ListingTemplate =
            when (value?.uppercase()) {
                "SERVICES" -> SERVICES
                "JOBS" -> JOBS
                else -> GENERAL
            }
    }
}
