/*
 * Maps one alert-destination XML element with Simple XML: a status, an optional destination
 * string, a destination type and an optional frequency, all in one namespace. Status and
 * destination type are small wrappers around a nested value element. Equality at every level
 * compares content, so parsed destinations can be matched or found inside lists.
 */
package com.ebay.app.search.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * strict = false lets parsing skip any elements and attributes this class does not declare.
 */
@Namespace(reference = "http://www.belrevex.com/schema/ad/v1", prefix = "ad")
@Root(name = "alert-destination", strict = false)
public class RawCapiAlertDestination {

    /**
     * Without required = false, a document that lacks a status element fails to parse.
     */
    @Element(name = "status")
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawCapiAlertDestination.RawCapiStatusType statusType;


    @Element(required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String destination;

    @Element(name = "destination-type")
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawCapiAlertDestination.RawCapiDestinationType destinationType;

    @Element(name = "alert-frequency", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String frequency;

    /**
     * Wraps the status element, whose text sits in a nested value element. Two wrappers are equal
     * when their values match, with null equal to null.
     */
    public static class RawCapiStatusType {
        @Element
        @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
        public String value;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RawCapiStatusType that = (RawCapiStatusType) o;

            return value != null ? value.equals(that.value) : that.value == null;

        }

        @Override
        public int hashCode() {
            return value != null ? value.hashCode() : 0;
        }
    }


    /**
     * Has the same shape as the status wrapper, applied to the destination-type element.
     */
    public static class RawCapiDestinationType {
        @Element
        @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
        public String value;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RawCapiDestinationType that = (RawCapiDestinationType) o;

            return value != null ? value.equals(that.value) : that.value == null;

        }

        @Override
        public int hashCode() {
            return value != null ? value.hashCode() : 0;
        }
    }

    /**
     * Compares all four fields null-safely. A saved search's list of destinations depends on this
     * for its own equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RawCapiAlertDestination that = (RawCapiAlertDestination) o;

        if (destinationType != null ? !destinationType.equals(that.destinationType) : that.destinationType != null)
            return false;
        if (destination != null ? !destination.equals(that.destination) : that.destination != null) return false;
        if (statusType != null ? !statusType.equals(that.statusType) : that.statusType != null) return false;
        return frequency != null ? frequency.equals(that.frequency) : that.frequency == null;

    }

}
