package com.ebay.app.common.models.mapping;

import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.ad.raw.RawCapiPicture;
import com.ebay.app.common.models.ad.raw.RawPapiPicture;
import com.ebay.app.common.models.ad.raw.TkAdPicture;
import com.ebay.app.common.models.ad.raw.TkAdPictureLink;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Maps ad pictures between the app model, where a picture is a map of size name to URL, and the
 * API models: a CAPI picture's links (rel = size, href = URL) and PAPI's size/URL pairs.
 */
public class AdPictureMapper {

    /** Puts each link of the CAPI picture into the picture's URLs, keyed by its rel (the size). */
    public void mapOnto(RawCapiPicture rawPicture, AdPicture picture) {
        if (rawPicture == null || rawPicture.getLinks() == null) {
            return;
        }
        for (RawCapiPicture.RawCapiPictureLink link : rawPicture.getLinks()) {
            if (link != null && link.rel != null && link.href != null) {
                picture.getImageUrls().put(link.rel, link.href);
            }
        }
    }

    /**
     * The ad's pictures from the CAPI response, followed by the pictures of the current list that
     * are still local (dirty, not yet uploaded), so those are not lost. CAPI pictures without any
     * link are left out.
     */
    public AdPictureList mapCapiPictures(AdPictureList currentPictures, List<RawCapiPicture> rawPictures) {
        AdPictureList pictures = new AdPictureList();
        if (rawPictures != null) {
            for (RawCapiPicture rawPicture : rawPictures) {
                AdPicture picture = new AdPicture();
                mapOnto(rawPicture, picture);
                if (!picture.getImageUrls().isEmpty()) {
                    pictures.add(picture);
                }
            }
        }
        if (currentPictures != null) {
            for (AdPicture picture : currentPictures) {
                if (picture.isDirty()) {
                    pictures.add(picture);
                }
            }
        }
        return pictures;
    }

    /**
     * The ad's pictures from the XML (TikXml) response, each keyed by its links' rel (the size),
     * followed by the pictures of the current list that are still local (dirty, not yet uploaded),
     * as {@link #mapCapiPictures} does. Pictures without any link are left out.
     */
    public AdPictureList mapTkAdPictures(AdPictureList currentPictures, List<TkAdPicture> rawPictures) {
        AdPictureList pictures = new AdPictureList();
        if (rawPictures != null) {
            for (TkAdPicture rawPicture : rawPictures) {
                AdPicture picture = new AdPicture();
                if (rawPicture != null && rawPicture.getLinks() != null) {
                    for (TkAdPictureLink link : rawPicture.getLinks()) {
                        if (link != null && link.getRel() != null && link.getHref() != null) {
                            picture.getImageUrls().put(link.getRel(), link.getHref());
                        }
                    }
                }
                if (!picture.getImageUrls().isEmpty()) {
                    pictures.add(picture);
                }
            }
        }
        // With no raw pictures, mapCapiPictures gives just the current list's local ones.
        pictures.addAll(mapCapiPictures(currentPictures, null));
        return pictures;
    }

    /** One picture per inner list of PAPI size/URL pairs, keyed by size (the inverse of the one below). */
    public AdPictureList mapPapiPictures(List<List<RawPapiPicture>> rawPictures) {
        AdPictureList pictures = new AdPictureList();
        if (rawPictures != null) {
            for (List<RawPapiPicture> rawPicture : rawPictures) {
                AdPicture picture = new AdPicture();
                if (rawPicture != null) {
                    for (RawPapiPicture size : rawPicture) {
                        picture.getImageUrls().put(size.getSize(), size.getPictureUrl());
                    }
                }
                pictures.add(picture);
            }
        }
        return pictures;
    }

    /** One PAPI size/URL pair per URL of the picture. */
    public List<RawPapiPicture> mapToRawPapiPictureList(AdPicture picture) {
        List<RawPapiPicture> rawPictures = new ArrayList<>();
        for (Map.Entry<String, String> entry : picture.getImageUrls().entrySet()) {
            rawPictures.add(new RawPapiPicture().withSize(entry.getKey()).withPictureUrl(entry.getValue()));
        }
        return rawPictures;
    }
}
