/*
 * Holds the search options echoed back in an ads response, read by Simple XML into public fields.
 * Several element names match query parameters that CapiServiceJava sends in searchAds and related
 * calls. Unknown elements are ignored because the root is non-strict.
 */
package com.ebay.app.common.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
public class RawCapiAdSearchOptions {

    @Element(name = "locationId", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String locationId;

    /**
     * page, size, includeTopAds and pictureRequired are primitives, so an absent element leaves 0
     * or false, which cannot be told apart from an explicit 0 or false.
     */
    @Element(name = "page", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public int page;

    @Element(name = "size", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public int size;

    @Element(name = "histograms", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawValueType mRawHistograms;

    @Element(name = "sortType", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawValueType mRawSortType;

    @Element(name = "histogramsExpand", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawValueType mRawHistogramsExpanded;

    @Element(name = "categoryId", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String categoryId;

    @Element(name = "q", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String q;

    @Element(name = "includeTopAds", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public boolean includeTopAds;

    @Element(name = "userIds", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String userIds;

    @Element(name = "pictureRequired", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public boolean pictureRequired;

    /**
     * Reads an element whose text sits in a nested value element in the types namespace, while the
     * outer element is in the ad namespace; histograms, sortType and histogramsExpand are read
     * this way.
     */
    public static class RawValueType {

        @Element(name = "value", required = false)
        @Namespace(reference = "http://www.belrevex.com/schema/types/v1")

        public String value;
    }
}
