/*
 * Writes per-ad statistics from a RawAdStatList onto the Ad objects of an AdList supplied at
 * construction, changing those ads in place and returning the same AdList. Each raw stat is
 * matched to an ad by id. Its type string is translated through a static lookup into one of four
 * categories, and the value goes to the matching setter. Stats for unknown ids or unrecognised
 * types are ignored.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawAdStat;
import com.ebay.app.common.models.ad.raw.RawAdStatList;

import java.util.HashMap;

import app.api.proxy.Mapper;

public class CapiAdStatsMapper implements Mapper<AdList, RawAdStatList> {

    static final String VIEW_CA = "VIP";
    static final String VIEW_IT = "VISITS";
    static final String VIEW_AU = "VIEW";
    static final String VIEW_UK = "AD_PAGE_VIEW";

    static final String PAGE_IT = "PAGE_NUMBER";
    static final String PAGE_AU = "PAGE";

    static final String REPLY_UK = "EMAIL_REPLIES";
    static final String REPLY_IT = "REPLIES";
    static final String REPLY_AU = "REPLIES";
    static final String REPLY_CA = "CONTACT";

    static final String FAVORITES_IT = "FAVORITES";

    private static final int VIEWS = 0;
    private static final int PAGE = 1;
    private static final int REPLIES = 2;
    private static final int FAVORITES = 3;

    private AdList mAdList;

    /**
     * Static lookup shared by all instances and filled once in the static block; several type
     * spellings map to one category, e.g. both "VIP" and "VISITS" map to VIEWS. REPLY_IT and
     * REPLY_AU hold the same string, so the second put stores the same entry again.
     */
    private static final HashMap<String, Integer> typeMap = new HashMap<String, Integer>(10);

    static {
        typeMap.put(VIEW_AU, VIEWS);
        typeMap.put(VIEW_IT, VIEWS);
        typeMap.put(VIEW_CA, VIEWS);
        typeMap.put(VIEW_UK, VIEWS);

        typeMap.put(PAGE_AU, PAGE);
        typeMap.put(PAGE_IT, PAGE);

        typeMap.put(REPLY_AU, REPLIES);
        typeMap.put(REPLY_CA, REPLIES);

        typeMap.put(REPLY_IT, REPLIES);
        typeMap.put(REPLY_UK, REPLIES);

        typeMap.put(FAVORITES_IT, FAVORITES);
    }

    public CapiAdStatsMapper(AdList mAdList) {
        this.mAdList = mAdList;
    }


    /**
     * Linear scan that returns the position of the first ad with that id, or -1 when none matches.
     */
    private int indexOfAdWithId(AdList adList, String adId) {
        for (int i = 0; i < adList.getAdList().size(); i++) {
            if (adList.getAdList().get(i).getId().equals(adId)) {
                return i;
            }
        }

        return -1;
    }

    private void map(RawAdStatList rawAdStatList, AdList adList) {
        if (rawAdStatList != null && rawAdStatList.stats != null) {
            for (RawAdStat rawAdStat : rawAdStatList.stats) {
                int index = indexOfAdWithId(adList, rawAdStat.adId);
                if (index > -1) {
                    Ad ad = adList.getAdList().get(index);
                    // The null check is needed because the switch unboxes the Integer, and an
                    // unmapped type would otherwise throw. If the same ad receives two stats of
                    // one category, the later one wins.
                    if (typeMap.get(rawAdStat.type) != null) {
                        switch (typeMap.get(rawAdStat.type)) {
                            case VIEWS:
                                ad.setAdViewCount(rawAdStat.value);
                                break;
                            case REPLIES:
                                ad.setAdReplyCount(rawAdStat.value);
                                break;
                            case FAVORITES:
                                ad.setFavoritesCount(rawAdStat.value);
                                break;
                            case PAGE:
                                ad.setAdPageNumber(rawAdStat.value);
                                break;
                        }
                    }


                }
            }
        }
    }

    @Override
    public AdList mapFromRaw(RawAdStatList item) {
        map(item, mAdList);
        return mAdList;
    }
}
