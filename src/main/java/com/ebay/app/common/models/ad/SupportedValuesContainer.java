/*
 * Holds the allowed values for an ad attribute parsed from XML, plus two settings that say whether
 * the attribute may be searched on or written when posting. Lookups match values
 * case-insensitively and stop at the first hit, so with duplicates the earlier entry wins.
 */
package com.ebay.app.common.models.ad;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SupportedValuesContainer {

    /**
     * If the XML omits this attribute, the field keeps the "unsupported" default, which
     * supportsSearch reads as not searchable.
     */
    @Attribute(name = "search-param", required = false)
    public String searchParam = "unsupported";

    @Attribute(name = "write", required = false)
    public String write = "unsupported";

    @NonNull
    @Namespace(reference = "http://www.marketplace.example/schema/types/v1")
    @ElementList(required = false, inline = true, entry = "supported-value", empty = false)
    public List<SupportedValue> supportedValues = new ArrayList<>();

    /**
     * Returns null when no entry matches; getLabelForValue turns that case into an empty string.
     */
    public SupportedValue getForValue(final String value) {
        for (SupportedValue supportedValue : supportedValues) {
            if (supportedValue.value.equalsIgnoreCase(value)) {
                return supportedValue;
            }
        }
        return null;
    }

    public String getLabelForValue(String value) {
        final SupportedValue supportedValue = getForValue(value);
        // Yields "" when nothing matches, but returns a matched entry's label unchanged, even when
        // that label is null.
        return supportedValue == null ? "" : supportedValue.localizedLabel;
    }

    /**
     * Falls back to 0 on no match, so a missing value and a match on the first entry give the same
     * result. For example, with entries "new" and "used", "USED" gives 1 and "broken" gives 0.
     */
    public int getIndexOfValue(final String value) {
        for (int i = 0; i < supportedValues.size(); ++i) {
            final SupportedValue supportedValue = supportedValues.get(i);
            if (supportedValue.value.equalsIgnoreCase(value)) {
                return i;
            }
        }
        return 0;
    }

    public boolean supportsPost() {
        // Any write value other than the exact, case-sensitive string "unsupported" counts as
        // supported.
        return !"unsupported".equals(write);
    }

    public boolean supportsSearch() {
        return !"unsupported".equals(searchParam);
    }
}
