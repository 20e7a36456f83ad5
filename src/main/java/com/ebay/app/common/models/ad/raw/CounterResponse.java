/*
 * Maps a counter element, bound to the counter prefix, to three optional text fields: an ad id, a
 * counter type and its value. strict=false ignores other children. Each field starts as an empty
 * string, so an absent element leaves "" rather than null.
 */
package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/counter/v1", prefix = "counter")
@Root(strict = false, name = "counter")
public class CounterResponse {
    @Element(required = false, name = "adId")
    @Namespace(reference = "http://www.belrevex.com/schema/counter/v1")
    public String adId = "";

    @Element(required = false, name = "type")
    @Namespace(reference = "http://www.belrevex.com/schema/counter/v1")
    public String type = "";

    @Element(required = false, name = "value")
    @Namespace(reference = "http://www.belrevex.com/schema/counter/v1")
    public String value = "";
}
