/*
 * Reads one feat:features-active element. It holds the feature-active entries that are directly
 * under it.
 */
package com.ebay.app.common.models.ad.raw;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The paid features active on an ad (feat:features-active).
 */
@Root(name = "features-active", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/feature/v1", prefix = "feat")
public class RawCapiFeaturesActiveContainer {
    /**
     * The entries are inline, and the list stays null if none are present.
     */
    @ElementList(entry = "feature-active", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/feature/v1")
    private List<RawActiveFeature> featuresActive;

    public List<RawActiveFeature> getFeaturesActive() {
        return featuresActive;
    }
}
