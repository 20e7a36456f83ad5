/*
 * Maps a namespaced picture XML element, through the Simple XML framework, to an object holding an
 * optional rel attribute and a list of link children. Each link child becomes a RawUserPictureLink
 * that carries a URL and a size label.
 */
package com.ebay.app.userAccount.models.raw;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Data object for a user picture, mapped from XML.
 */
@Root(name="picture")
@Namespace(prefix="pic", reference="http://www.belrevex.com/schema/picture/v1")
public class RawUserPicture {

    public static final String VIP = "vip";
    public static final String SRP = "srp";

    /**
     * Inline means the link elements sit directly under picture, with no wrapper element;
     * required=false lets a picture with no links parse, and the initial list keeps the field
     * non-null after the no-argument constructor.
     */
    @ElementList(inline = true, entry = "link", required = false)
    @Namespace(reference="http://www.belrevex.com/schema/picture/v1")
    public List<RawUserPictureLink> mRawUserPictureLinks = new ArrayList<RawUserPictureLink>();

    @Attribute(name = "rel", required = false)
    public String rel;

    public RawUserPicture() {
    }

    /**
     * The parameter annotation matches the field's, so Simple can build the object through this
     * constructor; passing null leaves the list null.
     */
    public RawUserPicture(@ElementList(entry = "link", inline = true) List<RawUserPictureLink> rawUserPictureLinks) {
        this.mRawUserPictureLinks = rawUserPictureLinks;
    }

    public List<RawUserPictureLink> getRawUserPictureLinks() { return mRawUserPictureLinks; }

    public String getRel() {
        return rel;
    }

    public void setRawUserPictureLinks(List<RawUserPictureLink> rawUserPictureLinks) {
        this.mRawUserPictureLinks = rawUserPictureLinks;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }
}
