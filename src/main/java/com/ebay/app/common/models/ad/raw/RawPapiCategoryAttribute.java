/*
 * Holds one name, type and value triple of a PAPI ad in Gson form. getInstance builds it for
 * sending, and Type.fromValue maps a loose type string onto the enum.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.SerializedName;

/** A category attribute value on a PAPI ad. */
public class RawPapiCategoryAttribute {

    public enum Type {
        @SerializedName("string") STRING("string"),
        @SerializedName("enum") ENUM("enum"),
        @SerializedName("number") NUMBER("number"),
        @SerializedName("integer") INTEGER("integer"),
        @SerializedName("decimal") DECIMAL("decimal"),
        @SerializedName("boolean") BOOLEAN("boolean"),
        @SerializedName("date") DATE("date"),
        UNKNOWN("unknown");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        /**
         * The comparison is case-insensitive against the lowercase wire string, so "Integer" gives
         * INTEGER. Null becomes "null" and falls through to UNKNOWN.
         */
        public static Type fromValue(String value) {
            for (Type type : values()) {
                if (type.value.equalsIgnoreCase(String.valueOf(value))) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    @SerializedName("name") private String name;
    @SerializedName("type") private Type type;
    @SerializedName("value") private String value;

    /**
     * The value is a string for every type, so the caller formats numbers, booleans and dates
     * before passing them.
     */
    public static RawPapiCategoryAttribute getInstance(String name, Type type, String value) {
        RawPapiCategoryAttribute attribute = new RawPapiCategoryAttribute();
        attribute.name = name;
        attribute.type = type;
        attribute.value = value;
        return attribute;
    }

    public String getName() { return name; }
    public Type getType() { return type; }
    public String getValue() { return value; }
}
