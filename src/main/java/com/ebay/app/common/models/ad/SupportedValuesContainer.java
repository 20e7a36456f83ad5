package com.ebay.app.common.models.ad;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import rh0.a_2;
import rh0.e_2;
import rh0.j_2;
import rh0.n_2;

@n_2(strict = false)
public class SupportedValuesContainer {

    @a_2(name = "search-param", required = false)
    public String searchParam = "unsupported";

    @a_2(name = "write", required = false)
    public String write = "unsupported";

    @NonNull
    @j_2(reference = "http://www.marketplace.example/schema/types/v1")
    @e_2(required = false, inline = true, entry = "supported-value", empty = false)
    public List<SupportedValue> supportedValues = new ArrayList<>();

    /**
     * Matching ignores case. Returns null when no entry matches.
     */
    public SupportedValue getForValue(final String value) {
        for (SupportedValue supportedValue : supportedValues) {
            if (supportedValue.value.equalsIgnoreCase(value)) {
                return supportedValue;
            }
        }
        return null;
    }

    /**
     * Yields "" when no entry matches.
     */
    public String getLabelForValue(String value) {
        final SupportedValue supportedValue = getForValue(value);
        return supportedValue == null ? "" : supportedValue.localizedLabel;
    }

    /**
     * Returns 0 when nothing matches, which is the same result as a match on the first entry.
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
        return !"unsupported".equals(write);
    }

    public boolean supportsSearch() {
        return !"unsupported".equals(searchParam);
    }
}
