/*
 * Simple XML mapping for one price option in the ad schema namespace. It holds a name and a
 * localized label, both read from attributes, plus an optional inline list of property elements.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdProperty;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;

@Namespace(reference = "http://www.marketplace.example/schema/ad/v1")
public class RawPriceOption {

    @Attribute(name = "name")
    private String mName;

    @Attribute(name = "localized-label")
    private String  mLocalizedLabel;

    /**
     * Because required is false, a price option with no property elements is accepted and this
     * list may be null.
     */
    @ElementList(entry = "property", inline = true,
            required = false, empty = false)
    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1")
    private List<RawAdProperty> mRawAdProperties;

    public String getName() {
        return mName;
    }

    public void setName(final String name) {
        mName = name;
    }

    public List<RawAdProperty> getRawAdProperties() {
        return mRawAdProperties;
    }

    public void setRawAdProperties(final List<RawAdProperty> rawAdProperties) {
        mRawAdProperties = rawAdProperties;
    }

    public String getLocalizedLabel() {
        return mLocalizedLabel;
    }

    public void setLocalizedLabel(String localizedLabel) {
        mLocalizedLabel = localizedLabel;
    }
}
