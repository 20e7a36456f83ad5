/*
 * Maps the XML root "ads" of an ad listing or search response onto Java objects with the Simple
 * XML framework. In CapiServiceJava it is the result type of getSimilarAds, getUserAds, searchAds,
 * getNewestAdInSearch, getCategoriesHistogram and getUsersAdCount. Because the root is non-strict,
 * unknown elements are skipped instead of failing the parse. Every part is optional, so any getter
 * can return null when the response left that element out, for example the ad list when a query
 * asks for zero ads.
 */
package com.ebay.app.common.models.raw;

import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.ad.raw.RawCapiAdSlot;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * This is the root of the CAPI ads object model.
 *
 */
@NamespaceList({@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1"),
                @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")})
@Root(strict = false, name = "ads")
@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawCapiAdList
{

    @Element(name = "paging", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    private RawCapiPaging mRawCapiPaging;

    // Inline list: each ad element sits directly under the root with no wrapper, unlike adSlots
    // below, which is read from an adSlots wrapper holding adSlot entries.
    @ElementList(name = "ad", inline = true, required = false, entry="ad")
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private List<RawCapiAd> mRawAds;

    @ElementList(name = "adSlots", required = false, entry = "adSlot")
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private List<RawCapiAdSlot> mRawAdSlots;

    @Element(name = "ads-search-histograms", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private RawCapiAdsSearchHistograms mRawCapiAdsSearchHistograms;

    @Element(name = "ads-search-options", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private RawCapiAdSearchOptions mRawCapiAdSearchOptions;

    // There is no matching setter, so the slots are only filled by parsing.
    public List<RawCapiAdSlot> getRawAdSlots() {
        return mRawAdSlots;
    }

    public List<RawCapiAd> getRawAds() {
        return mRawAds;
    }

    public RawCapiAdSearchOptions getRawCapiAdSearchOptions() {
        return mRawCapiAdSearchOptions;
    }

    public RawCapiAdsSearchHistograms getRawCapiAdsSearchHistograms() {
        return mRawCapiAdsSearchHistograms;
    }

    public RawCapiPaging getRawPaging() {
        return mRawCapiPaging;
    }

    public void setRawAds(List<RawCapiAd> rawAds) {
        mRawAds = rawAds;
    }

    public void setRawCapiAdSearchOptions(RawCapiAdSearchOptions rawCapiAdSearchOptions) {
        mRawCapiAdSearchOptions = rawCapiAdSearchOptions;
    }

    public void setRawCapiAdsSearchHistograms(RawCapiAdsSearchHistograms rawCapiAdsSearchHistograms) {
        mRawCapiAdsSearchHistograms = rawCapiAdsSearchHistograms;
    }

    public void setRawPaging(RawCapiPaging rawCapiPaging) {
        mRawCapiPaging = rawCapiPaging;
    }
}
