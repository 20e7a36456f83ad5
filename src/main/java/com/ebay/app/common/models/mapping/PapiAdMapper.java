/*
 * Converts one RawPapiAd into the app's Ad model, filling either a fresh Ad or a caller-supplied
 * request ad. mapFromRaw runs a fixed series of private helpers, and each copies one area onto the
 * same Ad: basic fields, price, statistics, contact and location, features, links, pictures and
 * attributes. Numeric and date values are turned into strings, and missing values are usually
 * stored as an empty string. A few helpers leave fields untouched when their raw section is
 * absent. A protected hook lets subclasses see a non-null price before it is copied.
 */
package com.ebay.app.common.models.mapping;

import android.text.Html;

import androidx.annotation.NonNull;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawPapiAd;
import com.ebay.app.common.models.ad.raw.RawPapiCategoryAttribute;
import com.ebay.app.common.models.ad.raw.RawPapiContactInfo;
import com.ebay.app.common.models.ad.raw.RawPapiContactMethod;
import com.ebay.app.common.models.ad.raw.RawPapiFeaturesActive;
import com.ebay.app.common.models.ad.raw.RawPapiLink;
import com.ebay.app.common.models.ad.raw.RawPapiLocation;
import com.ebay.app.common.models.ad.raw.RawPapiPrice;
import com.ebay.app.common.models.ad.raw.RawPapiStatistics;
import com.ebay.app.common.utils.HtmlTagHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.api.proxy.Mapper;
import logging.Logger;
import util.StringUtils;

public class PapiAdMapper implements Mapper<Ad, RawPapiAd> {
    private static final String DEFAULT_STRING = "";
    private static final String TAG = Logger.getTag(PapiAdMapper.class);

    /**
     * When set, every mapFromRaw call fills and returns this same instance instead of creating a
     * new Ad.
     */
    private Ad mRequestAd;

    public void setRequestAd(@NonNull Ad requestAd) {
        mRequestAd = requestAd;
    }

    private void mapBasicAdInfo(RawPapiAd papiAd, Ad ad) {
        String adDescription = papiAd.getDescription();
        if (!StringUtils.isEmpty(adDescription)){
            ad.setDescription(adDescription);
            //Do the body of the description to replace control characters with breaks
            HtmlTagHandler handler = new HtmlTagHandler();
            // Removes carriage returns, turns newlines into <br/>, then collapses any run of three
            // or more br tags to two before HTML parsing with the custom tag handler; e.g.
            // "a\n\n\nb" becomes "a<br/><br/><br/>b" and then "a<br/><br/>b". An empty or null
            // description leaves both description fields unset.
            ad.setFormattedDescription(Html.fromHtml(handler.processHtml(adDescription.replace("\r", "").replace("\n", "<br/>").replaceAll("(<br[ ]*[/]?>){3,}", "<br/><br/>")), null, handler));
        }

        if (papiAd.getAdType() != null) {
            ad.setAdType(papiAd.getAdType().toString());
        }

        if (papiAd.getStatus() != null) {
            ad.setStatus(papiAd.getStatus().name());
        }

        String adTitle = papiAd.getTitle();
        if (!StringUtils.isEmpty(adTitle)) {
            // Parsing and then calling toString drops markup and decodes entities, so only the
            // plain title text is stored.
            ad.setTitle(Html.fromHtml(adTitle).toString());
        }

        ad.setId(papiAd.getId());
        ad.setUserId(papiAd.getUserId());

        // A missing category id becomes DEFAULT_STRING rather than the text "null" that
        // String.valueOf would produce for a null object.
        String adCategoryId = (papiAd.getCategoryId() != null) ? String.valueOf(papiAd.getCategoryId()) : DEFAULT_STRING;
        ad.setCategoryId(adCategoryId);

        ad.setPostDate(papiAd.getPostDate());
        ad.setExpirationDateOrNull(papiAd.getExpirationDate());
        // The modification time is stored as the decimal string of its getTime() value, or as an
        // empty string when absent.
        ad.setModificationDateTime((papiAd.getLastModificationDate() != null)
                ? String.valueOf(papiAd.getLastModificationDate().getTime()) : DEFAULT_STRING);
    }

    /**
     * Empty hook called only when the raw ad has a price, before any price field is written;
     * subclasses can override it.
     */
    protected void onMapPriceDataNonNull(RawPapiPrice rawPrice) {
    }

    private void mapPriceData(RawPapiAd papiAd, Ad ad) {
        RawPapiPrice rawPrice = papiAd.getPrice();

        if (rawPrice != null) {
            onMapPriceDataNonNull(rawPrice);
            ad.setPriceValue((rawPrice.getAmount() != null) ? String.valueOf(rawPrice.getAmount()) : DEFAULT_STRING);
            ad.setPriceType((rawPrice.getPriceType() != null) ? String.valueOf(rawPrice.getPriceType()) : DEFAULT_STRING);
            ad.setHighestPriceValue((rawPrice.getHighestPrice() != null) ? String.valueOf((rawPrice.getHighestPrice())) : DEFAULT_STRING);

            // An empty or missing currency, or no price block at all, falls back to the default
            // currency code, so the currency is always set.
            String currencyCode = !StringUtils.isEmpty(rawPrice.getCurrency()) ? rawPrice.getCurrency() : SupportedCurrency.getDefaultCurrencyCode();
            ad.setCurrencyCode(currencyCode);
        }else {
            ad.setCurrencyCode(SupportedCurrency.getDefaultCurrencyCode());
        }
    }

    private void mapStatsInfo(RawPapiAd papiAd, Ad ad) {
        RawPapiStatistics rawStatistics = papiAd.getStatistics();
        // Without a statistics block, the rank and counts already on the Ad are left as they were,
        // which matters when a request ad is reused.
        if (rawStatistics == null) return;

        ad.setAdRank((rawStatistics.getRank() != null) ? String.valueOf(rawStatistics.getRank()) : DEFAULT_STRING);
        ad.setAdViewCount((rawStatistics.getViewCount() != null) ? String.valueOf(rawStatistics.getViewCount()) : DEFAULT_STRING);
        ad.setMapCount((rawStatistics.getMapCount() != null) ? String.valueOf(rawStatistics.getMapCount()) : DEFAULT_STRING);
        ad.setPhoneCount((rawStatistics.getPhoneCount() != null) ? String.valueOf(rawStatistics.getPhoneCount()) : DEFAULT_STRING);
    }

    private void mapLocationAndContactInfo(RawPapiAd papiAd, Ad ad) {
        /*
         * get contact info
         */
        RawPapiContactInfo rawContactInfo = papiAd.getContactInfo();
        // A missing contact block leaves phone, email and poster name untouched; values that are
        // present but empty are stored as DEFAULT_STRING.
        if (rawContactInfo != null) {
            String posterPhone = (!StringUtils.isEmpty(rawContactInfo.getPhone())) ? rawContactInfo.getPhone() : DEFAULT_STRING;
            ad.setPhoneNumber(posterPhone);

            String posterEmail = (!StringUtils.isEmpty(rawContactInfo.getEmail())) ? rawContactInfo.getEmail() : DEFAULT_STRING;
            ad.setUserEmail(posterEmail);

            String posterName = (!StringUtils.isEmpty(rawContactInfo.getPosterName())) ? rawContactInfo.getPosterName() : DEFAULT_STRING;
            ad.setPosterContactName(posterName);
        }

        RawPapiLocation rawLocation = papiAd.getLocation();
        if (rawLocation != null) {
            String adFullAddress = (!StringUtils.isEmpty(rawLocation.getAddress())) ? rawLocation.getAddress() : DEFAULT_STRING;
            ad.setFullAddress(adFullAddress);

            String adLocationId = (rawLocation.getLocationId() != null) ? String.valueOf(rawLocation.getLocationId()) : DEFAULT_STRING;
            ad.setLocationId(adLocationId);

            String adLatitude = (rawLocation.getLatitude() != null) ? String.valueOf(rawLocation.getLatitude()) : DEFAULT_STRING;
            ad.setLocationLatitude(adLatitude);

            String adLongitude = (rawLocation.getLongitude() != null) ? String.valueOf(rawLocation.getLongitude()) : DEFAULT_STRING;
            ad.setLocationLongitude(adLongitude);
        }

        if (papiAd.getContactMethods() != null) {
            Map<Ad.ContactMethod, Boolean> contactMethodMap = new HashMap<>(papiAd.getContactMethods().size());
            for (RawPapiContactMethod rawPapiContactMethod : papiAd.getContactMethods()) {
                // Names that fromString does not recognise yield null and are skipped; a repeated
                // name keeps the last enabled flag.
                Ad.ContactMethod method = Ad.ContactMethod.fromString(rawPapiContactMethod.getName());
                if(method == null) {
                    continue;
                }
                contactMethodMap.put(method, rawPapiContactMethod.isEnabled());
            }

            // The map is only stored when at least one method was recognised, so an empty or
            // all-unknown list keeps whatever contact methods the Ad already had.
            if (contactMethodMap.size() > 0) {
                ad.setContactMethods(contactMethodMap);
            }
        }

    }

    private void mapFeatureActives(RawPapiAd papiAd, Ad ad) {
        Set<String> adActiveFeatureSet = new HashSet<>();
        Set<String> purchasedFeatures = new HashSet<>();

        /*
         * get any active features
         */
        List<RawPapiFeaturesActive> rawPapiFeaturesActives = papiAd.getFeaturesActive();
        if (rawPapiFeaturesActives != null && rawPapiFeaturesActives.size() > 0) {
            // Every non-empty feature name goes into both sets, so active and purchased features
            // come out identical; the add calls run even when both sets are empty.
            for (RawPapiFeaturesActive rawFeature : rawPapiFeaturesActives) {
                if (!StringUtils.isEmpty(rawFeature.getName())) {
                    adActiveFeatureSet.add(rawFeature.getName());
                    purchasedFeatures.add(rawFeature.getName());
                }
            }
        }

        ad.addActiveFeatures(adActiveFeatureSet);
        ad.addPurchasedFeatures(purchasedFeatures);
    }

    private void mapLinks(RawPapiAd papiAd, Ad ad) {
        Map<String, String> linkMap = new HashMap<>();

        if (papiAd.getLinks() != null) {
            for (RawPapiLink rawPapiLink : papiAd.getLinks()) {
                // Keyed by rel, so a later link with the same rel replaces an earlier one.
                linkMap.put(rawPapiLink.getRel(), rawPapiLink.getUrl().toString());
            }
        }

        ad.setLinks(linkMap);
    }

    private void mapMediaData(RawPapiAd papiAd, Ad ad) {
        ad.setPictures(new AdPictureMapper().mapPapiPictures(papiAd.getPictures()));
    }

    private void mapAttributes(RawPapiAd papiAd, Ad ad) {
        List<RawPapiCategoryAttribute> rawAttributes = papiAd.getCategoryAttributes();
        List<AttributeData> attributes = new LinkedList<>();

        for (RawPapiCategoryAttribute rawPapiCategoryAttribute : rawAttributes) {
            attributes.add(this.mapAttribute(rawPapiCategoryAttribute));
        }

        ad.setAttributeDataList(attributes);
    }

    private AttributeData mapAttribute(RawPapiCategoryAttribute rawAttribute) {
        AttributeData attributeData = new AttributeData();
        attributeData.setName(rawAttribute.getName());
        // A null attribute type is stored as the STRING type's text; the selected option is the
        // raw value as given.
        attributeData.setType(rawAttribute.getType() == null ? RawPapiCategoryAttribute.Type.STRING.toString() : rawAttribute.getType().name());
        attributeData.setSelectedOption(rawAttribute.getValue());
        return attributeData;
    }

    @Override
    public Ad mapFromRaw(RawPapiAd papiAd) {
        Ad ad = (mRequestAd == null) ? new Ad() : mRequestAd;
        // Reset on every call, so a reused request ad never keeps an earlier true value.
        ad.setAdHasListingFee(false);

        mapBasicAdInfo(papiAd, ad);
        mapPriceData(papiAd, ad);
        mapStatsInfo(papiAd, ad);
        mapLocationAndContactInfo(papiAd, ad);
        mapFeatureActives(papiAd, ad);
        mapLinks(papiAd, ad);
        mapMediaData(papiAd, ad);
        mapAttributes(papiAd, ad);

        return ad;
    }
}
