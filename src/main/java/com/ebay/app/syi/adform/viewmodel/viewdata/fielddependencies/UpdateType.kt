package com.ebay.app.syi.adform.viewmodel.viewdata.fielddependencies

enum class UpdateType(val value: String) {
    EQUALS("EQUALS"),
    CONTAINS("CONTAINS"),
    REQUIRED("REQUIRED"),
    LENGTH_RANGE("LENGTH_RANGE");

    companion object {
        /**
         * Returns the UpdateType enum corresponding to the given value, or null if no match is found.
         *
         * @param value The string value to match against enum values.
         * @return The matching UpdateType enum, or null if no match is found.
         */
        fun fromValue(value: String?): UpdateType? {
            // Case-insensitive, so "equals" maps to EQUALS; null or an unknown string yields null.
            return values().find { it.value.equals(value, ignoreCase = true) }
        }
    }
}
