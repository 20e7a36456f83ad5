/*
 * Maps one namespaced link XML element to a URL, taken from its href attribute, and a size label,
 * taken from its rel attribute, for use inside RawUserPicture.
 */
package com.ebay.app.userAccount.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Data object for a user picture link, mapped from XML.
 */
@Root(name="link")
@Namespace(reference="http://www.belrevex.com/schema/picture/v1")
public class RawUserPictureLink {

    /**
     * href is required by default, so a link element without it fails to parse.
     */
    @Attribute(name = "href")
    @Namespace(reference="http://www.belrevex.com/schema/picture/v1")
    private String link;

    @Attribute(name="rel")
    private String rel;

    /**
     * The size label is the rel attribute; setSize writes the same field.
     */
    public String getSize() {
        return rel;
    }

    public String getUrl() {
        return link;
    }

    public void setSize(String size) {
        this.rel = size;
    }

    public void setUrl(String url) {
        this.link = url;
    }
}
