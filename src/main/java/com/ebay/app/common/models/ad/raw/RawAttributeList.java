/*
 * Collects attribute entries placed directly under the root in the attribute namespace, each read
 * as a RawCapiAttribute. The list may be null when none appear.
 */
package com.ebay.app.common.models.ad.raw;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
public class RawAttributeList {

    @ElementList(inline = true, entry = "attribute", required = false)
    public List<RawCapiAttribute> mAttributes;
}
