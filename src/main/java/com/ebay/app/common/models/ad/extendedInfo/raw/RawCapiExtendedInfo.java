/*
 * Top-level extended-info document for an ad, read by the Simple XML framework. It holds optional
 * locale, parent-id and version attributes, display and value text elements, a list of top-level
 * property groups and a list of links. strict=false lets the reader skip any element or attribute
 * that has no field here. Every member is optional, so any of them can be null after parsing, and
 * the setters let other code replace the parsed lists and text.
 */
package com.ebay.app.common.models.ad.extendedInfo.raw;

import com.ebay.app.common.models.ad.raw.RawCapiLink;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Namespace
public class RawCapiExtendedInfo {

    @Attribute(name = "locale", required = false)
    public String locale;

    @Attribute(name = "parent-id", required = false)
    public String parentId;

    @Attribute(name = "version", required = false)
    public String version;

    @Element(name="property-display", required = false)
    public String propertyDisplay;

    @Element(name="property-value", required = false)
    public String propertyValue;

    @ElementList(empty=false, inline = true, entry = "property-group", required = false)
    public List<RawAdPropertyGroup> propertyGroups;

    /**
     * Link entries are matched in their own namespace, given by the reference here, apart from the
     * rest of the document.
     */
    @ElementList(empty=false, inline = true, entry = "link", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public List<RawCapiExtendedInfoLink> mRawExtendedInfoLinks;

    public List<RawAdPropertyGroup> getPropertyGroups() {
        return this.propertyGroups;
    }

    public String getPropertyDisplay() {
        return this.propertyDisplay;
    }

    public String getPropertyValue() {
        return this.propertyValue;
    }

    public List<RawCapiExtendedInfoLink> getRawExtendedInfoLinks() {
        return mRawExtendedInfoLinks;
    }

    public void setPropertyGroups(List<RawAdPropertyGroup> mPropertyAdGroups) {
        this.propertyGroups = mPropertyAdGroups;
    }

    public void setPropertyDisplay(String propertyDisplay) {
        this.propertyDisplay = propertyDisplay;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public void setRawExtendedInfoLinks(List<RawCapiExtendedInfoLink> rawExtendedInfoLinks) {
        mRawExtendedInfoLinks = rawExtendedInfoLinks;
    }

    /**
     * Adds an optional name attribute to the fields inherited from RawCapiLink. The class-level
     * namespace is the same one the link list field uses.
     */
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public static class RawCapiExtendedInfoLink extends RawCapiLink {
        @Attribute(required = false)
        public String name;
    }
}
