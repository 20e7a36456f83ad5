/*
 * Converts a raw API ad object into the app's Ad model, writing either into a caller-supplied Ad
 * or into a fresh one. mapFromRaw is the entry point: it runs a fixed chain of private steps, and
 * each step reads fields of the raw ad and calls setters on the same target. AppConfig decides
 * which inactive-display features still count as active, which logo size is picked and which
 * category gets car attribute text. Dates go through one shared static formatter, guarded by a
 * lock. Once a request ad is set, it stays the target for every later call on this mapper.
 */
package com.ebay.app.common.models.mapping;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import logging.Logger;

import com.ebay.app.common.location.models.raw.RawCapiLocation;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.AttributeMapper;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdProperty;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdPropertyGroup;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo;
import com.ebay.app.common.models.ad.raw.RawActiveFeature;
import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.ad.raw.RawCapiContactMethod;
import com.ebay.app.common.models.ad.raw.RawCapiFeaturesActiveContainer;
import com.ebay.app.common.models.ad.raw.RawPriceOption;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.utils.HtmlTagHandler;
import com.ebay.app.common.utils.PathExtractor;
import com.ebay.app.quaveRia.models.SupportedFeature;
import com.ebay.app.userAccount.models.raw.RawUserPicture;
import com.ebay.app.userAccount.models.raw.RawUserPictureLink;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import categories.CategoryRepository;

import app.config4.AppConfig;

import app.api.proxy.Mapper;

/**
 * Maps a {@code RawCapiAd} onto an {@link Ad}.
 */
public class CapiAdMapper implements Mapper<Ad, RawCapiAd> {
    private static final String TAG = Logger.tagFor(CapiAdMapper.class);
    /**
     * Attribute names ending with this suffix are treated as job application links.
     * mapJobsLinkFromAttribute pulls them out of the attribute list and stores them as the ad's
     * job link.
     */
    private static final String APPLICATION_SUFFIX = ".atsurl";
    /**
     * Compared with a property's localized label rather than its name, unlike the other property
     * keys below.
     */
    private static final String APPLICATION_LINK = "applicationlink";
    private static final String FEED_SOURCE = "feed_source";
    private static final String HASHED_USER_ID = "hashed_user_id";
    private static final String MULTI_LOCATION_URL = "multi_location_url";
    private static final String MOVE_VIP_URL = "move_vip_url";
    private static final String REPLY = "reply";
    /**
     * One formatter is shared by every instance. SimpleDateFormat keeps mutable parse state, so
     * parseDate locks on it around each parse.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");
    private final PathExtractor mPathExtractor;
    private final AppConfig mAppConfig;
    private final AttributeMapper mAttributeMapper;
    /**
     * Passed to selectNewerAndValidValue for the four stats fields, so it decides whether
     * non-empty stats already on the target survive a remap.
     */
    private boolean mPreferExistingStats;
    /**
     * When non-null, mapFromRaw fills and returns this instance instead of a new Ad. Nothing in
     * this class clears it.
     */
    private Ad mRequestAd;

    /**
     * Ad to be used as target for mapping from <code>RawCapiAd</code> instead of creating new one.
     */
    public void setRequestAd(@NonNull Ad requestAd) {
        // Takes effect for all later mapFromRaw calls, because the field is never reset.
        mRequestAd = requestAd;
    }

    /**
     * New stats values win whenever they are non-empty.
     */
    public CapiAdMapper() {
        this(false);
    }

    /**
     * Create a new mapper with default dependencies.
     *
     * @param preferExistingStats If true: prioritize previous stats value over the new one, if false: opposite of that.
     */
    public CapiAdMapper(boolean preferExistingStats) {
        this(new PathExtractor(), AppConfig.getInstance(), new AttributeMapper(), preferExistingStats);
    }

    /**
     * Constructor that takes its dependencies directly instead of building the defaults.
     */
    public CapiAdMapper(PathExtractor pathExtractor, AppConfig appConfig, AttributeMapper attributeMapper, boolean preferExistingStats) {
        mPathExtractor = pathExtractor;
        mAppConfig = appConfig;
        mAttributeMapper = attributeMapper;
        mPreferExistingStats = preferExistingStats;
    }

    @Override
    public Ad mapFromRaw(RawCapiAd rawAd) {
        // When a request ad is set, its existing values are the "old" side for the stats choice,
        // and they stay in place wherever a step skips a field.
        Ad ad = mRequestAd != null ? mRequestAd : new Ad();
        // A null raw ad returns the target unchanged: an empty new Ad, or the request ad as it
        // was.
        if (rawAd != null) {
            // The listing fee flag is always reset first, and none of the steps below set it back
            // to true.
            ad.setAdHasListingFee(false);
            mapStatsInfo(rawAd, ad);
            mapBasicAdInfo(rawAd, ad);
            // Must follow mapBasicAdInfo, because the autos check here reads the category id that
            // mapBasicAdInfo writes.
            mapAttributeData(rawAd, ad);
            mapContactInfo(rawAd, ad);
            mapLocationInfo(rawAd, ad);
            mapMisc(rawAd, ad);
            // Runs after mapAttributeData, so an applicationlink property found here overwrites
            // any job link taken from attributes or from the reply link.
            mapExtendedInfo(rawAd, ad);
            mapCasInfo(rawAd, ad);
            mapAdSlots(rawAd, ad);
            mapInlineAdSlots(rawAd, ad);
        }
        return ad;
    }

    /**
     * Finds the first configured feature whose apiName equals the raw name, ignoring case, and
     * returns its ignoreDisplay flag. A null or empty list, or no match, yields false.
     */
    private boolean isDisplayIgnoredForFeature(String rawFeatureName) {
        List<SupportedFeature> ignoredFeatureList = mAppConfig.getSupportedFeatures();
        if (ignoredFeatureList == null || ignoredFeatureList.size() == 0) {
            return false;
        }
        for (SupportedFeature feature : ignoredFeatureList) {
            if (feature.apiName.equalsIgnoreCase(rawFeatureName)) {
                return feature.ignoreDisplay;
            }
        }

        return false;
    }

    private void mapAdSlots(RawCapiAd rawAd, Ad ad) {
        if (rawAd.adSlots != null) {
            ad.setAdSlots(new CapiAdSlotMapper().mapAdSlots(rawAd.adSlots));
        }
    }

    /**
     * The attribute list is pruned of application-link entries before it is stored on the ad. A
     * reply link is used only when no attribute supplied a job link.
     */
    private void mapAttributeData(RawCapiAd rawAd, Ad ad) {
        List<AttributeData> attributeDataList = mAttributeMapper.map(rawAd.getAttributes());
        mapJobsLinkFromAttribute(ad, attributeDataList);
        mapJobsLinkFromLink(ad, rawAd.getLinks());
        ad.setAttributeDataList(attributeDataList);
        String autoCat = AppConfig.getInstance().getAutosCategoryId();
        // Car attribute text is generated only when an autos category is configured and the ad's
        // category is that category or one of its descendants.
        if (autoCat != null && CategoryRepository.getInstance().getCategoryById(ad.getCategoryId()).equalsOrHasParent(autoCat)) {
            ad.generateCarsAttributeFieldText();
        }
    }

    private void mapBasicAdInfo(RawCapiAd rawAd, Ad ad) {
        ad.setTitle(rawAd.title);
        ad.setId(rawAd.id);
        String description = rawAd.description;
        if (!TextUtils.isEmpty(description)) {
            // The wrapper is stripped only when both ends are present. For example,
            // "<![CDATA[Hi]]>" becomes "Hi".
            if (description.startsWith("<![CDATA[") && description.endsWith("]]>")) {
                description = description.replace("<![CDATA[", "").replace("]]>", "");
            }
            ad.setDescription(description);
            HtmlTagHandler tagHandler = new HtmlTagHandler();
            // Carriage returns are dropped, newlines become <br/>, and any run of three or more br
            // tags (<br>, <br/> or <br />) collapses to two. Example: "a\n\n\n\nb" becomes "a"
            // plus four <br/> plus "b", which ends as "a<br/><br/>b". HtmlTagHandler both
            // preprocesses the markup and handles unknown tags, and no image getter is given.
            Spanned formattedDescription =
                    Html.fromHtml(
                            tagHandler.processHtml(
                                    description
                                            .replace("\r", "")
                                            .replace("\n", "<br/>")
                                            .replaceAll("(<br[ ]*[/]?>){3,}", "<br/><br/>")),
                            null,
                            tagHandler);
            ad.setFormattedDescription(formattedDescription);
        }

        if (rawAd.getType() != null) {
            ad.setAdType(rawAd.getType().value);
        }

        mapPriceData(rawAd, ad);

        if (rawAd.highestPrice != null) {
            ad.setHighestPriceValue(rawAd.highestPrice);
        }

        if (rawAd.priceFrequency != null) {
            ad.setPriceFrequency(rawAd.priceFrequency.value);
        }

        if (rawAd.getCategory() != null) {
            ad.setCategoryId(rawAd.getCategory().mId);
            ad.setCategoryName(rawAd.getCategory().mName);
        }
        // Runs whether or not the description was empty, so a reused request ad always takes the
        // raw value here.
        ad.setDescription(description);
        // parseDate yields null for missing or unparseable strings, so each of these dates may end
        // up null.
        ad.setPostDate(parseDate(rawAd.startDateTime));
        ad.setExpirationDateOrNull(parseDate(rawAd.endDateTime));
        ad.setCreationDate(parseDate(rawAd.creationDateTime));
        // A missing modification time is stored as an empty string rather than null.
        ad.setModificationDateTime(rawAd.modificationDateTime != null ? rawAd.modificationDateTime : "");
        ad.setExternalReferenceId((rawAd.externalReferenceId));

        // Set VAT field.
        ad.setVAT(rawAd.vat);
    }

    private void mapCasInfo(RawCapiAd rawAd, Ad ad) {
        if (rawAd.getRawUserLogos() != null) {
            // Selects the user picture for the configured logo size. Within it, every link of that
            // size sets the logo URL, so the last matching link wins.
            RawUserPicture rawUserPicture = rawAd.getRawUserLogos().getPictureByType(mAppConfig.getCasLogoPictureSize());
            if (rawUserPicture != null) {
                for (RawUserPictureLink rawUserPictureLink : rawUserPicture.mRawUserPictureLinks) {
                    if (mAppConfig.getCasLogoPictureSize().equals(rawUserPictureLink.getSize())) {
                        ad.setCasMerchantLogoURL(rawUserPictureLink.getUrl());
                    }
                }
            }
        }
        ad.setSourceId(rawAd.sourceId);
        // The channel id is overwritten only when the ad has none yet or the raw ad supplies a
        // non-empty one. This keeps an existing channel on a reused ad when the response lacks
        // one.
        if (TextUtils.isEmpty(ad.getChannelId()) || !TextUtils.isEmpty(rawAd.channelId)) {
            ad.setChannelId(rawAd.channelId);
        }
    }

    private void mapContactInfo(RawCapiAd rawAd, Ad ad) {
        ad.setPhoneNumber(rawAd.phone);
        ad.setNeighborhood(rawAd.neighborhood);
        if (rawAd.getAddress() != null) {
            ad.setFullAddress(rawAd.getAddress().getFullAddress());
            ad.setAddressCity(rawAd.getAddress().getCity());
            ad.setAddressState(rawAd.getAddress().getState());
            ad.setRadius(rawAd.getAddress().getRadius());
            // Missing street and zip code are stored as empty strings.
            ad.setAddressStreet(rawAd.getAddress().getStreet() != null ? rawAd.getAddress().getStreet() : "");
            ad.setAddressZipCode(rawAd.getAddress().getZipCode() != null ? rawAd.getAddress().getZipCode() : "");
            // The address-level visibility flag takes precedence; the ad-level flag is the
            // fallback when the address has none.
            ad.setVisibleOnMap(rawAd.getAddress().getVisibleOnMap() != null ? rawAd.getAddress().getVisibleOnMap() : rawAd.visibleOnMap);
            ad.setAddressLatitude(rawAd.getAddress().getLatitude());
            ad.setAddressLongitude(rawAd.getAddress().getLongitude());
        }
    }

    /**
     * Currency code and symbol fall back to defaults independently. For example, a raw code with
     * an empty label gives the raw code together with the default symbol.
     */
    private void mapDefaultCurrencyData(RawCapiAd rawAd, Ad ad) {
        if (rawAd.getPrice() != null && rawAd.getPrice().getCurrencyIsoCode() != null && !TextUtils.isEmpty(rawAd.getPrice().getCurrencyIsoCode().value)) {
            ad.setCurrencyCode(rawAd.getPrice().getCurrencyIsoCode().value);
        } else {
            ad.setCurrencyCode(SupportedCurrency.getDefaultCurrencyCode());
        }

        if (rawAd.getPrice() != null && rawAd.getPrice().getCurrencyIsoCode() != null && !TextUtils.isEmpty(rawAd.getPrice().getCurrencyIsoCode().localizedLabel)) {
            ad.setCurrencySymbol(rawAd.getPrice().getCurrencyIsoCode().localizedLabel);
        } else {
            ad.setCurrencySymbol(SupportedCurrency.getDefaultCurrencySymbol());
        }
    }

    private void mapExtendedInfo(RawCapiAd rawAd, Ad ad) {
        if (rawAd.getExtendedInfo() != null) {
            // map link
            if (rawAd.getExtendedInfo().getRawExtendedInfoLinks() != null) {
                for (RawCapiExtendedInfo.RawCapiExtendedInfoLink rawExtendedInfoLink : rawAd.getExtendedInfo().getRawExtendedInfoLinks()) {
                    String rel = rawExtendedInfoLink.rel;
                    // Only the path part of each link is kept, as returned by the PathExtractor.
                    String href = mPathExtractor.extractPath(rawExtendedInfoLink.href);
                    ad.addExtendedInfo(new ExtendedInfo(rel, href));
                }
            }
            // map property groups
            if (rawAd.getExtendedInfo().getPropertyGroups() != null) {
                for (RawAdPropertyGroup rawAdPropertyGroup : rawAd.getExtendedInfo().getPropertyGroups()) {
                    if (rawAdPropertyGroup.getProperties() != null) {
                        for (RawAdProperty rawProperty : rawAdPropertyGroup.getProperties()) {
                            // map job link
                            if (APPLICATION_LINK.equals(rawProperty.getLocalizedLabel())) {
                                if (rawProperty.getValues() != null && !rawProperty.getValues().isEmpty()) {
                                    // The job link takes the first value's localized label, while
                                    // the branches below store the first value's raw value.
                                    ad.setJobLink(rawProperty.getValues().get(0).getLocalizedLabel());
                                } else {
                                    Logger.debug(TAG, "The ad has application link but it doesn't have value elements");
                                }
                            }
                            // map feed source
                            else if (FEED_SOURCE.equals(rawProperty.getName())) {
                                if (rawProperty.getValues() != null && !rawProperty.getValues().isEmpty()) {
                                    ad.setFeedSource(rawProperty.getValues().get(0).getValue());
                                } else {
                                    Logger.debug(TAG, "The ad has feed source tag but it doesn't have value elements");
                                }
                            }
                            // map hashed user id
                            else if (HASHED_USER_ID.equals(rawProperty.getName())) {
                                if (rawProperty.getValues() != null && !rawProperty.getValues().isEmpty()) {
                                    ad.setHashedUserId(rawProperty.getValues().get(0).getValue());
                                }
                            }
                            // map store multi-location url
                            else if (MULTI_LOCATION_URL.equals(rawProperty.getName())) {
                                if (rawProperty.getValues() != null && !rawProperty.getValues().isEmpty()) {
                                    ad.setStoreMultiLocationUrl(rawProperty.getValues().get(0).getValue());
                                }
                            }
                            // map move cross promotion url
                            else if (MOVE_VIP_URL.equals(rawProperty.getLocalizedLabel()) || MOVE_VIP_URL.equals(rawProperty.getName())) {
                                if (rawProperty.getValues() != null && !rawProperty.getValues().isEmpty()) {
                                    ad.setMoveCrossPromotionUrl(rawProperty.getValues().get(0).getValue());
                                } else {
                                    Logger.debug(TAG, "The ad has move metadata source tag but it doesn't have move vip url value element");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Every feature listed is recorded as purchased. It is also active unless its display string
     * is present and does not parse as true, such as "false"; even then it stays active when
     * config marks that feature's display as ignored. A null display counts as active, and "TRUE"
     * parses as true.
     */
    private void mapFeatureFields(RawCapiAd rawAd, Ad ad) {
        Set<String> activeFeatures = new HashSet<>();
        Set<String> purchasedFeatures = new HashSet<>();

        if (rawAd.getFeaturesActive() != null) {
            for (RawCapiFeaturesActiveContainer featuresActiveContainer : rawAd.getFeaturesActive()) {
                List<RawActiveFeature> features = featuresActiveContainer.getFeaturesActive();

                if (features != null) {
                    for (RawActiveFeature feature : features) {
                        Logger.debug(TAG, "ad: " + rawAd.id + " feature: " + feature.name + " display: " + Boolean.parseBoolean(feature.display));
                        if (feature.display != null && !Boolean.parseBoolean(feature.display)) {
                            if (isDisplayIgnoredForFeature(feature.name)) {
                                Logger.info(TAG, "ad: " + rawAd.id + " feature: " + feature.name + " ignored display...is active feature");
                                activeFeatures.add(feature.name);
                                purchasedFeatures.add(feature.name);
                            } else {
                                purchasedFeatures.add(feature.name);
                            }
                        } else {
                            activeFeatures.add(feature.name);
                            purchasedFeatures.add(feature.name);
                        }
                    }
                }
            }
        }
        // The sets drop duplicate names that come from several containers before the names are
        // added to the ad.
        ad.addActiveFeatures(activeFeatures);
        ad.addPurchasedFeatures(purchasedFeatures);
    }

    private void mapFeatureGroupField(RawCapiAd rawAd, Ad ad) {
        if (null != rawAd.getFeatureGroupActive()) {
            ad.setActiveListingType(rawAd.getFeatureGroupActive().name);
            ad.setActiveListingTypeLabel(rawAd.getFeatureGroupActive().localizedLabel);
        }
    }

    private void mapInlineAdSlots(RawCapiAd rawAd, Ad ad) {
        if (rawAd.adSlots != null) {
            ad.setInlineAdSlots(new CapiAdSlotMapper().mapInlineAdSlots(rawAd.adSlots));
        }
    }

    private void mapJobsLinkFromAttribute(Ad ad, List<AttributeData> attributeDataList) {
        // An explicit iterator lets matching attributes be removed while the list is being walked.
        Iterator<AttributeData> it = attributeDataList.iterator();
        while (it.hasNext()) {
            AttributeData data = it.next();
            if (data.getName().endsWith(APPLICATION_SUFFIX)) {
                List<String> labels = data.getAttributeValueLabels();
                if (!labels.isEmpty()) {
                    String str = labels.get(0);
                    Uri uri = Uri.parse(str);
                    if (uri.getScheme() == null || uri.getScheme().isEmpty()) {
                        str = String.format("http://%s", str);
                    }
                    if (str != null)
                        str = str.replace("&amp;", "&");
                    // When several attributes match, each one overwrites the job link, so the last
                    // non-empty one wins.
                    ad.setJobLink(str);
                }
                // Matching attributes are removed even when they have no labels, so they never
                // appear in the stored attribute list.
                it.remove();
            }
        }
    }

    private void mapJobsLinkFromLink(Ad ad, List<RawCapiAd.RawCapiAdLink> links) {
        // Runs only when the attribute step left no job link, and uses the first link whose rel is
        // "reply".
        if (links != null && ad.getJobLink() == null) {
            for (RawCapiAd.RawCapiAdLink link : links) {
                if (REPLY.equals(link.rel)) {
                    ad.setJobLink(link.href);
                    break;
                }
            }
        }
    }

    private void mapLocationInfo(RawCapiAd rawAd, Ad ad) {
        RawCapiLocation rawCapiLocation = getRawLocation(rawAd);
        ad.setLocationName(rawCapiLocation.mIdName);
        ad.setLocationLocalizedName(rawCapiLocation.mName);
        ad.setLocationLatitude(rawCapiLocation.mLatitude);
        ad.setLocationLongitude(rawCapiLocation.mLongitude);
        ad.setLocationId(rawCapiLocation.mId);
    }

    /**
     * Returns the first listed location, or a new empty RawCapiLocation so that mapLocationInfo
     * can always read fields without null checks.
     */
    private RawCapiLocation getRawLocation(RawCapiAd rawAd) {
        List<RawCapiLocation> locations = rawAd.getLocations();
        RawCapiLocation rawCapiLocation;
        if (locations != null && !locations.isEmpty()) {
            rawCapiLocation = locations.get(0);
        } else {
            rawCapiLocation = new RawCapiLocation();
        }
        return rawCapiLocation;
    }

    private void mapMisc(RawCapiAd rawAd, Ad ad) {
        mapFeatureFields(rawAd, ad);
        mapFeatureGroupField(rawAd, ad);

        //Status
        if (rawAd.getStatus() != null) {
            ad.setStatus(rawAd.getStatus().value);
        }

        //ContactMethods
        if (rawAd.getContactMethods() != null) {
            // Keys come from ContactMethod.fromString, so two raw methods that map to the same key
            // keep the last enabled flag.
            Map<Ad.ContactMethod, Boolean> contactMethodMap = new HashMap<>(rawAd.getContactMethods().size());
            for (RawCapiContactMethod rawContactMethod : rawAd.getContactMethods()) {
                contactMethodMap.put(Ad.ContactMethod.fromString(rawContactMethod.name), rawContactMethod.enabled);
            }
            ad.setContactMethods(contactMethodMap);
        }

        if (rawAd.getPosterName() != null) {
            ad.setPosterContactName(rawAd.getPosterName());
        }

        //RawPriceOption
        Map<String, String> priceOptions = new Hashtable<>();
        if (rawAd.getRawPriceOptionsContainer() != null) {
            for (RawPriceOption option : rawAd.getRawPriceOptionsContainer().getRawPriceOption()) {
                if (option.getRawAdProperties() != null) {
                    for (RawAdProperty property : option.getRawAdProperties()) {
                        if (property.getValues() != null && !property.getValues().isEmpty()) {
                            String value = property.getValues().get(0).getLocalizedLabel();
                            priceOptions.put(property.getName(), value);
                        }
                    }
                }
            }
        }
        ad.setPriceOptions(priceOptions);

        //Links
        Map<String, String> links = new Hashtable<>();
        if (rawAd.getLinks() != null) {
            for (RawCapiAd.RawCapiAdLink rawCapiAdLink : rawAd.getLinks()) {
                // A repeated rel keeps its last href. The same non-null rule applies to rel and
                // href.
                links.put(rawCapiAdLink.rel, rawCapiAdLink.href);
            }
        }
        ad.setLinks(links);

        //Pictures
        ad.setPictures(new AdPictureMapper().mapCapiPictures(ad.getPictures(), rawAd.getPictures()));

        //Reply template name
        ad.setReplyTemplateName(rawAd.replyTemplate);

        //userId
        if (rawAd.userId != null && !rawAd.userId.isEmpty()) {
            ad.setUserId(rawAd.userId);
        } else {
            ad.setUserId(rawAd.accountId);
        }

        // An empty email leaves any existing email on the target untouched.
        if (!TextUtils.isEmpty(rawAd.email)) {
            ad.setUserEmail(rawAd.email);
        }
    }

    private void mapPriceData(RawCapiAd rawAd, Ad ad) {
        // Currency is always set, with defaults when needed, even if the ad has no price. A null
        // amount becomes an empty string.
        mapDefaultCurrencyData(rawAd, ad);
        if (rawAd.getPrice() != null) {
            ad.setPriceValue(rawAd.getPrice().getAmount() != null ? rawAd.getPrice().getAmount() : "");
            if (rawAd.getPrice().getPriceType() != null) {
                ad.setPriceType(rawAd.getPrice().getPriceType().value);
            }
        }
    }

    private void mapStatsInfo(RawCapiAd rawAd, Ad ad) {
        useExistingStatsValueIfNeeded(rawAd, ad);
    }

    /**
     * Normalizes the string before parsing. A null input, an empty normalized result or any
     * exception gives null, and the exception is logged with the raw string.
     */
    private Date parseDate(String dateString) {
        Date date = null;
        if (dateString != null) {
            try {
                String normalizedDate = AppFormatUtils.normalizeDateString(dateString);
                if (!normalizedDate.isEmpty()) {
                    synchronized (formatter) {
                        date = formatter.parse(normalizedDate);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "Error parsing date in ad: '" + dateString + "'", e);
            }
        }
        return date;
    }

    /**
     * Selects between old and new value, according to set preference, and if it's empty or not.
     *
     * @param oldValue       Existing value of field, that we're trying to update.
     * @param newValue       The value we want to update with.
     * @param preferExisting Set to true if the {@param oldValue} should be prioritized over {@param newValue}.
     * @return The chosen (possibly null) value.
     */
    private String selectNewerAndValidValue(String oldValue, String newValue, boolean preferExisting) {
        // Keeps the old value when it is non-empty and existing values are preferred, or when the
        // new value is empty. Example: old "5", new "7" gives "5" when preferring existing and "7"
        // otherwise. Old "" with new "" returns "".
        if ((!TextUtils.isEmpty(oldValue) && preferExisting) || TextUtils.isEmpty(newValue)) {
            return oldValue;
        } else {
            return newValue;
        }
    }

    private void useExistingStatsValueIfNeeded(RawCapiAd rawAd, @NonNull Ad ad) {
        // The current rank is read through getAdRankAsString, so the numeric rank and the display
        // rank are both considered as the old value.
        ad.setAdRank(selectNewerAndValidValue(getAdRankAsString(ad), rawAd.rank, mPreferExistingStats));
        ad.setAdViewCount(selectNewerAndValidValue(ad.getAdViewCount(), rawAd.viewAdCount, mPreferExistingStats));
        ad.setMapCount(selectNewerAndValidValue(ad.getMapCount(), rawAd.mapCount, mPreferExistingStats));
        ad.setPhoneCount(selectNewerAndValidValue(ad.getPhoneCount(), rawAd.phoneCount, mPreferExistingStats));
    }

    private String getAdRankAsString(@NonNull  Ad ad) {
        // A positive numeric rank is turned into its decimal string, for example 3 becomes "3".
        // Otherwise the display rank string is used, which may be empty and then lets the new
        // value win.
        if (ad.getAdRankAsInt() > 0) {
            return String.valueOf(ad.getAdRankAsInt());
        } else {
            return ad.getDisplayAdRank();
        }
    }
}
