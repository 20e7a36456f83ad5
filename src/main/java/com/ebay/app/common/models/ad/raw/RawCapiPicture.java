package com.ebay.app.common.models.ad.raw;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * A CAPI picture (pic:picture): one link per size (rel names the size, href the url).
 */
@Root(name = "picture", strict = false)
@Namespace(prefix = "pic", reference = "http://www.belrevex.com/schema/picture/v1")
public class RawCapiPicture {
    @ElementList(entry = "link", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/picture/v1")
    private List<RawCapiPictureLink> links;

    public List<RawCapiPictureLink> getLinks() {
        return links;
    }

    @Root(name = "link", strict = false)
    public static class RawCapiPictureLink extends RawCapiLink {
    }
}
