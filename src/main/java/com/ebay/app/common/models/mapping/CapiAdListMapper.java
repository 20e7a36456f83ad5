/*
 * Builds an AdList from a RawCapiAdList. map creates a fresh AdList in the mAdList field, and the
 * private helpers then write into it in order: paging total and links first, then each raw ad
 * through CapiAdMapper, then the search options. The helpers depend on map having created mAdList
 * first, and the field keeps the list from the latest call. A null input gives an empty AdList.
 */
package com.ebay.app.common.models.mapping;

import androidx.annotation.NonNull;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.AdSearchOptions;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.ad.raw.RawCapiLink;
import com.ebay.app.common.models.raw.RawCapiAdList;
import com.ebay.app.common.models.raw.RawCapiAdSearchOptions;
import com.ebay.app.common.models.raw.RawCapiPaging;
import com.ebay.app.search.models.ExtendedSearchQuerySpec;
import com.ebay.app.search.models.mapping.ExtendedSearchQuerySpecMapper;

import java.util.ArrayList;
import java.util.List;

import app.api.proxy.Mapper;

public class CapiAdListMapper implements Mapper<AdList, RawCapiAdList> {

    /**
     * These are the rel values of the paging links this mapper reads. Links with any other rel are
     * ignored.
     */
    private static final String SELF_PUBLIC_WEBSITE = "self-public-website";
    private static final String EXTENDED_SEARCH = "extended-search";

    private final CapiAdMapper mAdMapper;
    private final ExtendedSearchQuerySpecMapper mExtendedSearchQuerySpecMapper;

    private AdList mAdList;

    public CapiAdListMapper() {
        this(new CapiAdMapper(), new ExtendedSearchQuerySpecMapper());
    }

    public CapiAdListMapper(CapiAdMapper adMapper, ExtendedSearchQuerySpecMapper extendedSearchQuerySpecMapper) {
        mAdMapper = adMapper;
        mExtendedSearchQuerySpecMapper = extendedSearchQuerySpecMapper;
    }

    private void mapAdSearchOptions(@NonNull RawCapiAdList rawCapiAdList) {
        RawCapiAdSearchOptions rawCapiAdSearchOptions = rawCapiAdList.getRawCapiAdSearchOptions();
        if(rawCapiAdSearchOptions != null) {
            AdSearchOptions adSearchOptions = new AdSearchOptions();
            // The raw q field becomes the keyword. The options are set only when the raw list
            // carries them, so otherwise the AdList keeps whatever it had by default.
            adSearchOptions.setKeyword(rawCapiAdSearchOptions.q);
            adSearchOptions.setCategoryId(rawCapiAdSearchOptions.categoryId);
            adSearchOptions.setLocationId(rawCapiAdSearchOptions.locationId);
            adSearchOptions.setPictureRequired(rawCapiAdSearchOptions.pictureRequired);

            mAdList.setAdSearchOptions(adSearchOptions);
        }
    }

    private void mapAds(@NonNull RawCapiAdList rawCapiAdList) {
        List<Ad> ads = new ArrayList<>();

        // A null raw ad list still results in an empty, non-null ad list.
        if (rawCapiAdList.getRawAds() != null) {
            for (RawCapiAd rawCapiAd : rawCapiAdList.getRawAds()) {
                ads.add(mAdMapper.mapFromRaw(rawCapiAd));
            }
        }

        mAdList.setAdList(ads);
    }

    private ExtendedSearchQuerySpec mapExtendedSearchQuerySpec(String query) {
        return mExtendedSearchQuerySpecMapper.map(query);
    }

    private void mapLinks(@NonNull RawCapiPaging rawCapiPaging) {
        // Links with a null href are skipped. If a rel appears more than once, the later link
        // overwrites the earlier one.
        for(RawCapiLink rawCapiLink : rawCapiPaging.getLinks()) {

            if(SELF_PUBLIC_WEBSITE.equals(rawCapiLink.rel) && rawCapiLink.href != null) {
                mAdList.setSelfPublicWebsite(rawCapiLink.href);
            }
            else if (EXTENDED_SEARCH.equals(rawCapiLink.rel) && rawCapiLink.href != null) {
                // The extended-search href is parsed into a query spec by
                // ExtendedSearchQuerySpecMapper, not stored as text.
                mAdList.setExtendedSearchQuerySpec(mapExtendedSearchQuerySpec(rawCapiLink.href));
            }
        }
    }

    @Override
    public AdList mapFromRaw(RawCapiAdList input) {
        return map(input);
    }

    public AdList map(RawCapiAdList rawAdList) {
        // A new AdList is created on every call, so results from earlier calls are not reused.
        mAdList = new AdList();

        if (rawAdList != null) {
            // Process paging and links
            RawCapiPaging rawCapiPaging = rawAdList.getRawPaging();
            if (rawCapiPaging != null) {
                // The total comes from the paging numFound, independent of how many ads the page
                // holds.
                mAdList.setTotalAds(rawCapiPaging.numFound);
                mapLinks(rawCapiPaging);
            }

            // Process ad list
            mapAds(rawAdList);

            // Process search parameters if available
            mapAdSearchOptions(rawAdList);
        }

        return mAdList;
    }
}
