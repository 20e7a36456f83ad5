/*
 * Reads and writes one CAPI attribute with Simple XML. Descriptive metadata comes from attributes
 * of the element. The attribute's values and the values it may take come from repeated child
 * elements. The four-argument constructor builds the outgoing form, which has exactly one value.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * A CAPI attribute (attr:attribute): its name, type, how it is written and searched, its values
 * and the values it may take.
 */
@Root(name = "attribute", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/attribute/v1", prefix = "attr")
public class RawCapiAttribute {

    @Attribute(required = false)
    public String name;

    @Attribute(required = false)
    public String type;

    @Attribute(name = "sub-type", required = false)
    public String subType;

    @Attribute(name = "localized-label", required = false)
    public String localizedLabel;

    @Attribute(name = "parent-name", required = false)
    public String parentName;

    @Attribute(name = "search-style", required = false)
    public String searchStyle;

    @Attribute(required = false)
    public String write;

    @Attribute(required = false)
    public String search;

    /**
     * inline=true means every attr:value child directly under the attribute becomes one
     * ValueElement. A multi-valued attribute therefore yields several entries, and none yields
     * null.
     */
    @ElementList(entry = "value", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<ValueElement> mValueElements;

    /**
     * The allowed values are read the same inline way into SupportedValue objects.
     */
    @ElementList(entry = "supported-value", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<SupportedValue> supportedValues;

    /**
     * The no-argument constructor is what Simple uses to create instances while reading.
     */
    public RawCapiAttribute() {
    }

    /** An attribute set to one value, as an ad being posted sends it. */
    public RawCapiAttribute(String name, String value, String type, String localizedLabel) {
        this.name = name;
        this.type = type;
        this.localizedLabel = localizedLabel;
        // The new list holds exactly one element, so the attribute is written with a single
        // attr:value. subType, parentName, searchStyle, write and search stay null.
        this.mValueElements = new ArrayList<>();
        ValueElement element = new ValueElement();
        element.mValue = value;
        this.mValueElements.add(element);
    }

    /** One value of the attribute (attr:value) with its label. */
    @Root(name = "value", strict = false)
    public static class ValueElement {
        @Attribute(name = "localized-label", required = false)
        public String localizedLabel;

        /**
         * The value is the element's own text content, with its label kept as an attribute beside
         * it.
         */
        @org.simpleframework.xml.Text(required = false)
        public String mValue;
    }
}
