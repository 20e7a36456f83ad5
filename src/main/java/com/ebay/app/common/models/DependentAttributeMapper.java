package com.ebay.app.common.models;

import com.ebay.app.common.categories.models.RawDependentAttribute;
import com.ebay.app.common.categories.models.RawDependentSupportedValue;

/**
 * Makes {@link DependentAttributeData} from a {@link RawDependentAttribute} read from the XML: the
 * options of each dependent supported value are keyed by the value of its parent.
 */
public class DependentAttributeMapper {

    public DependentAttributeData map(RawDependentAttribute rawDependentAttribute) {
        DependentAttributeData data = new DependentAttributeData();
        if (rawDependentAttribute == null) return data;
        for (RawDependentSupportedValue raw : rawDependentAttribute.mRawDependentSupportedValues) {
            // Entries whose parent has no value are skipped.
            if (raw != null && raw.supportedValue != null && raw.supportedValue.value != null) {
                data.putOptionsList(raw.supportedValue.value, raw.supportedValues);
            }
        }
        return data;
    }
}
