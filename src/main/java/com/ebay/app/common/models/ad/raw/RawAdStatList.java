/*
 * Wraps a stats element whose stat children sit inline. The list may be null when no stat entries
 * appear.
 */
package com.ebay.app.common.models.ad.raw;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "stats")
@Namespace(reference = "http://www.belrevex.com/schema/stat/v1")
public class RawAdStatList {

    @ElementList(inline = true, required = false)
    public List<RawAdStat> stats;
}
