/*
 * Reads one ad slot with Simple XML. A slot carries a custom-tab element, an inline element, both
 * or neither, and each one is null when absent.
 */
package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * An ad slot of a CAPI ad (ad:adSlot): a custom tab on the ad page or an inline placement.
 */
@Root(name = "adSlot", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/ad/v1", prefix = "ad")
public class RawCapiAdSlot {
    /**
     * Both children are in the ad namespace and optional.
     */
    @Element(name = "vipCustomTab", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private RawVipCustomTab vipCustomTab;

    @Element(name = "vipInline", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private RawVipInline vipInline;

    public RawVipCustomTab getVipCustomTab() {
        return vipCustomTab;
    }

    public RawVipInline getVipInline() {
        return vipInline;
    }

    /**
     * Each field is read from a child element named after the field, because no element name is
     * given.
     */
    @Root(strict = false)
    public static class RawVipCustomTab {
        @Element(required = false)
        public String id;

        @Element(required = false)
        public String labelIcon;

        @Element(required = false)
        public String labelText;

        @Element(required = false)
        public String targetURL;
    }

    @Root(strict = false)
    public static class RawVipInline {
        @Element(required = false)
        public String position;
    }
}
