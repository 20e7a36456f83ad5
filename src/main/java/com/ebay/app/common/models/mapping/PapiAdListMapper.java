/*
 * Builds an AdList from a RawPapiAdList by copying the paging total and converting each raw ad
 * with a PapiAdMapper. Each map call starts a fresh AdList, held in a field so the private helper
 * can fill it.
 */
package com.ebay.app.common.models.mapping;

import androidx.annotation.NonNull;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawPapiAd;
import com.ebay.app.common.models.raw.RawPapiAdList;
import com.ebay.app.common.models.raw.RawPapiPaging;

import java.util.ArrayList;
import java.util.List;

import app.api.proxy.Mapper;

public class PapiAdListMapper implements Mapper<AdList, RawPapiAdList> {
    private final PapiAdMapper mAdMapper;

    private AdList mAdList;

    public PapiAdListMapper() {
        this(new PapiAdMapper());
    }

    public PapiAdListMapper(PapiAdMapper adMapper) {
        mAdMapper = adMapper;
    }

    private void mapAds(@NonNull RawPapiAdList rawPapiAdList) {
        List<Ad> adList = new ArrayList<Ad>();

        if (rawPapiAdList.getAds() != null){
            for (RawPapiAd rawPapiAd : rawPapiAdList.getAds()) {
                adList.add(mAdMapper.mapFromRaw(rawPapiAd));
            }
        }

        // A null ads collection in the raw data still yields an empty list here, not null.
        mAdList.setAdList(adList);
    }

    /**
     * Unlike mapFromRaw, a null input returns an empty AdList; the total is only set when paging
     * info is present.
     */
    public AdList map(RawPapiAdList papiAdList) {
        mAdList = new AdList();

        if (papiAdList != null) {
            RawPapiPaging paging = papiAdList.getPagingInfo();

            if (paging != null) {
                mAdList.setTotalAds(paging.getNumFound());
            }

            mapAds(papiAdList);
        }

        return mAdList;
    }


    @Override
    public AdList mapFromRaw(RawPapiAdList item) {
        if (item == null) return null;

        return map(item);
    }
}
