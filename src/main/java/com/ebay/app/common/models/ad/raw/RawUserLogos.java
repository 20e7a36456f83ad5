/*
 * Maps a CAPI ad's user logos from XML with Simple XML and looks a logo up by size. Picture
 * entries sit directly in the element with no wrapper and are optional, so with none the list
 * stays null.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.userAccount.models.raw.RawUserPicture;
import com.ebay.app.userAccount.models.raw.RawUserPictureLink;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The poster's logos on a CAPI ad (user:user-logos).
 */
@Root(name = "user-logos", strict = false)
public class RawUserLogos {
    @ElementList(entry = "picture", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/picture/v1")
    private List<RawUserPicture> pictures;

    public List<RawUserPicture> getPictures() {
        return pictures;
    }

    /** The first logo that has a link of the given size, or null. */
    public RawUserPicture getPictureByType(String size) {
        if (pictures == null || size == null) {
            return null;
        }
        // Logos are scanned in order, then each logo's links in order, so when two logos both have
        // a link of the asked size, the first logo is returned.
        for (RawUserPicture picture : pictures) {
            for (RawUserPictureLink link : picture.getRawUserPictureLinks()) {
                if (size.equals(link.getSize())) {
                    return picture;
                }
            }
        }
        return null;
    }
}
