package com.ebay.app.search.models.mapping;

import xr.a_2;
import xr.c_2;

/**
 * An alert destination from the PAPI server. There may be multiple destinations per saved search.
 */
public class RawPapiAlertDestination {
    @c_2("destination")
    @a_2
    public String destination;

    @c_2("destination-type")
    @a_2
    public RawPapiDestinationType destinationType;

    @c_2("status")
    @a_2
    public RawPapiStatusType statusType;

    @c_2("alert-frequency")
    @a_2
    public String frequency;

    /**
     * Two destinations are equal only when all four fields match, with null matching null. The
     * type and status wrappers compare by their value strings.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        RawPapiAlertDestination that = (RawPapiAlertDestination)o;

        if ((destinationType != null) ? !destinationType.equals(that.destinationType) : that.destinationType != null)
            return false;
        if ((destination != null) ? !destination.equals(that.destination) : that.destination != null)
            return false;
        if ((statusType != null) ? !statusType.equals(that.statusType) : that.statusType != null)
            return false;
        return ((frequency != null) ? frequency.equals(that.frequency) : that.frequency == null);
    }

    /**
     * Wraps the destination type string. Equality and hash use only value, so two wrappers with
     * null values are equal and hash to 0.
     */
    public static class RawPapiDestinationType {
        @c_2("value")
        @a_2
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
            return ((value != null) ? value.hashCode() : 0);
        }
    }

    /**
     * Wraps the status string. Equality and hash use only value, so two wrappers with null values
     * are equal and hash to 0.
     */
    public static class RawPapiStatusType {
        @c_2("value")
        @a_2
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
            return ((value != null) ? value.hashCode() : 0);
        }
    }
}
