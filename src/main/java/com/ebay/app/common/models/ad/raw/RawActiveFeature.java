/*
 * Describes one active feature of an ad from the feature namespace: display and name attributes,
 * plus start and end date-times kept as unparsed strings. Every member is optional and
 * strict=false skips unknown content, so any field may be null after parsing.
 */
package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/feature/v1", prefix = "feat")
public class RawActiveFeature {

    @Attribute(name = "display", required = false)
    public String display;

    @Attribute(name = "name", required = false)
    public String name;

    @Element(name = "end-date-time", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/feature/v1")
    public String endDateTime;

    @Element(name = "start-date-time", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/feature/v1")
    public String startDateTime;
}
