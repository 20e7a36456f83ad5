package com.ebay.app.common.models.ad.extendedInfo.raw;

import com.ebay.app.common.models.ad.raw.RawCapiLink;

import java.util.List;

import rh0.a_2;
import rh0.c_2;
import rh0.e_2;
import rh0.j_2;
import rh0.n_2;

/**
 * Extended info for an ad: locale, parent id, version, display and value text, property groups and
 * links. No member has an initializer, so any member not set stays null.
 */
@n_2(strict = false)
@j_2
public class RawCapiExtendedInfo {

    @a_2(name = "locale", required = false)
    public String locale;

    @a_2(name = "parent-id", required = false)
    public String parentId;

    @a_2(name = "version", required = false)
    public String version;

    @c_2(name="property-display", required = false)
    public String propertyDisplay;

    @c_2(name="property-value", required = false)
    public String propertyValue;

    /**
     * getPropertyGroups returns this list itself, which may be null, so callers need a null check.
     */
    @e_2(empty=false, inline = true, entry = "property-group", required = false)
    public List<RawAdPropertyGroup> propertyGroups;

    @e_2(empty=false, inline = true, entry = "link", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/ad/v1")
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
     * Link entry that adds an optional name to the members inherited from RawCapiLink.
     */
    @j_2(reference = "http://www.belrevex.com/schema/ad/v1")
    public static class RawCapiExtendedInfoLink extends RawCapiLink {
        @a_2(required = false)
        public String name;
    }
}
