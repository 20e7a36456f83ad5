/*
 * One stat element. adId and type must be present or parsing fails, while message and value are
 * optional and may be null.
 */
package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "stat")
@Namespace(reference = "http://www.belrevex.com/schema/stat/v1")
public class RawAdStat {

    @Element()
    public String adId;

    @Element()
    public String type;

    @Element(required = false)
    public String message;

    @Element(required = false)
    public String value;
}
