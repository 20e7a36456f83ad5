package com.ebay.app.userAccount.models.raw;

import xml.XmlAttribute;
import xml.XmlNamespace;
import xml.XmlRootElement;

/**
 * Data object for a user picture link, mapped from XML.
 */
@XmlRootElement(name="link")
@XmlNamespace(reference="http://www.belrevex.com/schema/picture/v1")
public class RawUserPictureLink {

    /**
     * The href attribute holds the URL that getUrl returns.
     */
    @XmlAttribute(name = "href")
    @XmlNamespace(reference="http://www.belrevex.com/schema/picture/v1")
    private String link;

    /**
     * The rel attribute is what getSize and setSize read and write.
     */
    @XmlAttribute(name="rel")
    private String rel;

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
