/*
 * Gson model that names one ad counter. getAdCounter maps an AdCounterType onto a Name constant,
 * and a null or unmapped type leaves mName null, which isValid reports as false. Name is written
 * through its SerializedName strings, and fromValue looks those strings up to get the constant
 * back.
 */
package com.ebay.app.common.models.raw;

import com.ebay.app.common.models.ad.raw.AdCounterType;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiAdCounter {
    @Expose
    @SerializedName("name")
    public Name mName;

    public static RawPapiAdCounter getAdCounter(AdCounterType type) {
        RawPapiAdCounter counter = new RawPapiAdCounter();
        counter.mName = Name.fromAdCountType(type);
        return counter;
    }

    public boolean isValid() {
        return mName != null;
    }

    public enum Name {

        @SerializedName("MapCount")
        MAP_COUNT("MapCount"),
        @SerializedName("PhoneClickCount")
        PHONE_CLICK_COUNT("PhoneClickCount"),
        @SerializedName("ReplyCount")
        REPLY_COUNT("ReplyCount"),
        @SerializedName("ViewCount")
        VIEW_COUNT("ViewCount"),
        @SerializedName("ViewClickCount")
        VIEW_CLICK_COUNT("ViewClickCount");
        private final String value;
        /**
         * Filled by the static block below, which must come after this initializer. Enum constants
         * are built before other statics, so their constructor cannot put themselves into this
         * map.
         */
        private static final Map<String, Name> CONSTANTS = new HashMap<String, Name>();

        static {
            for (Name c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        Name(String value) {
            this.value = value;
        }

        public static Name fromAdCountType(AdCounterType type) {
            if (type == null) {
                return null;
            }
            // Example: vip maps to VIEW_COUNT, which Gson writes as "ViewCount". Any AdCounterType
            // constant not listed falls to default and yields null.
            switch (type) {
                case phone: return Name.PHONE_CLICK_COUNT;
                case vip: return Name.VIEW_COUNT;
                case reply: return Name.REPLY_COUNT;
                case vip_click: return Name.VIEW_CLICK_COUNT;
                case map: return Name.MAP_COUNT;
                default: return null;
            }
        }

        @Override
        public String toString() {
            return this.value;
        }

        public String value() {
            return this.value;
        }

        /**
         * Reverses value(): "ReplyCount" gives REPLY_COUNT. An unknown string, or null, throws
         * IllegalArgumentException rather than returning null.
         */
        public static Name fromValue(String value) {
            Name constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

    }
}
