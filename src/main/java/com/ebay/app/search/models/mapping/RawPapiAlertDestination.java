/*
 * Holds one PAPI alert destination as Gson reads and writes it. The serialized names map
 * hyphenated JSON keys such as destination-type and alert-frequency onto the fields, and the type
 * and status arrive as nested objects holding a single value string. equals compares all four
 * fields and treats two nulls as equal, and the nested wrappers compare by their value string.
 */
package com.ebay.app.search.models.mapping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An alert destination from the PAPI server. There may be multiple destinations per saved search.
 */
public class RawPapiAlertDestination {
    @SerializedName("destination")
    @Expose
    public String destination;

    @SerializedName("destination-type")
    @Expose
    public RawPapiDestinationType destinationType;

    @SerializedName("status")
    @Expose
    public RawPapiStatusType statusType;

    @SerializedName("alert-frequency")
    @Expose
    public String frequency;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a RawPapiAlertDestination.
        if (o == null || getClass() != o.getClass())
            return false;

        RawPapiAlertDestination that = (RawPapiAlertDestination)o;

        // Each check treats two nulls as equal and a null against a non-null as unequal; the
        // nested types use their own equals.
        if ((destinationType != null) ? !destinationType.equals(that.destinationType) : that.destinationType != null)
            return false;
        if ((destination != null) ? !destination.equals(that.destination) : that.destination != null)
            return false;
        if ((statusType != null) ? !statusType.equals(that.statusType) : that.statusType != null)
            return false;
        return ((frequency != null) ? frequency.equals(that.frequency) : that.frequency == null);
    }

    public static class RawPapiDestinationType {
        @SerializedName("value")
        @Expose
        public String value;

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            RawPapiDestinationType that = (RawPapiDestinationType)o;

            return ((value != null) ? value.equals(that.value) : that.value == null);
        }

        @Override
        public int hashCode() {
            // A null value hashes to 0, which matches equals treating two null values as equal.
            return ((value != null) ? value.hashCode() : 0);
        }
    }

    public static class RawPapiStatusType {
        @SerializedName("value")
        @Expose
        public String value;

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            RawPapiStatusType that = (RawPapiStatusType)o;

            return ((value != null) ? value.equals(that.value) : that.value == null);
        }

        @Override
        public int hashCode() {
            // A null value hashes to 0, consistent with equals treating two null values as equal.
            return ((value != null) ? value.hashCode() : 0);
        }
    }
}
