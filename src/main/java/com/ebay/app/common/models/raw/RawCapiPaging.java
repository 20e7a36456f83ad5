/*
 * Reads the paging element of an ads response. numFound stays 0 when it is absent, and the inline
 * link entries reuse the RawCapiLink mapping in the types namespace.
 */
package com.ebay.app.common.models.raw;

import com.ebay.app.common.models.ad.raw.RawCapiLink;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;

@Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")
public class RawCapiPaging {

    @Element(name="numFound", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    public int numFound;

    @ElementList(required = false, entry="link", inline = true)
    @Namespace(reference="http://www.belrevex.com/schema/types/v1")
    private List<RawCapiPagingLink> links;

    /**
     * Quick and dirty way to ensure the client doesn't get a NPE
     * @return The paging link objects.
     */
    public List<RawCapiPagingLink> getLinks() {
        // Lazily stores an empty list, so later calls return the same instance and items a caller
        // adds stay on this object; after setLinks(null) the next call creates a fresh list.
        if(links == null) {
            links = new ArrayList<>();
        }
        return links;
    }

    public void setLinks(List<RawCapiPagingLink> links) {
        this.links = links;
    }

    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    public static class RawCapiPagingLink extends RawCapiLink {
    }
}
