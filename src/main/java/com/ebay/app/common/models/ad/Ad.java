/*
 * Ad models one classified listing: it stores the listing's fields, mostly as raw strings from the
 * server, and turns them into what screens show, such as the address line, price text, statistics
 * and feature flags. Data arrives through the setters, through createFromCapiRawAd, which reads
 * XML and hands it to CapiAdMapper, through the Parcel constructor, or through the JSON round trip
 * in makeCopy. The injected AppConfig, CategoryRepository and ResourceRetriever drive category
 * checks and price strings, while several other methods call app-wide singletons directly.
 * writeToParcel and the Parcel constructor share one fixed field order, and AdStatus codes must
 * equal enum positions for that pairing to work.
 */
package com.ebay.app.common.models.ad;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import app.config4.AppConfig;
import app.location3.LocationRepository2;
import app.login.LoginManager;

import logging.Logger;
import util.StringUtils;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.activities.AdModelMapper;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.categories.models.PolicyRequired;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.SearchOrchestrationAttributes;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.adTabs.AdSlot;
import com.ebay.app.common.models.ad.adTabs.InlineAdSlot;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;
import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.mapping.CapiAdMapper;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.AppSettings;
import com.ebay.app.common.utils.HtmlTagHandler;
import com.ebay.app.common.utils.NumberUtils;
import com.ebay.app.common.utils.ResourceRetriever;
import com.ebay.app.contactPoster.actions.ContactAction;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velderex.ads.AdDetails;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import categories.CategoryRepository;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import com.ebay.app.common.repositories.AdRepository2;

/**
 * Two ads are equal when getId() and the local id match; every other field is ignored, so a
 * fresher copy of the same listing equals the stale one, and hashCode uses the same two fields.
 */
public class Ad implements Parcelable, AdInterface {
    private static final String TAG = Logger.getTag(Ad.class);
    /**
     * Cap for displayed ranks: getDisplayAdRank shows the BigStat text formatted with this value
     * instead of any rank above 600.
     */
    public static final int MAXIMUM_AD_RANK = 600;

    /**
     * Used with Pattern.matches, which needs the whole attribute name to match, so this selects
     * names ending in "highlight", case-sensitively; getJobHighlights returns the value labels of
     * the first such attribute.
     */
    public static final String AU_JOBS_HIGHLIGHTS_REGEX = ".*highlight$";


    /**
     * Same whole-name match as the highlights pattern, for names ending in "businesslogourl";
     * getJobListingBusinessLogoUrl returns the first label of the first such attribute.
     */
    public static final String AU_BUSINESS_LOGO_URL_REGEX = ".*businesslogourl$";

    private String description;
    /**
     * Built from the description in the Parcel constructor or set through setFormattedDescription;
     * when null, getFormattedDescription wraps the plain description instead.
     */
    private transient Spanned mFormattedDescription; // Transient to avoid serialisation
    /**
     * Set to true by createFromCapiRawAd and carried through the parcel as an int.
     */
    private boolean mDetailsLoaded; // has the full ad been loaded?
    private boolean mHasReducedPrice;
    private String mFullAddress;
    private String mNeighborhood;
    private String mRadius;
    private String mAddressCity;
    private String mAddressLatitude;
    private String mAddressLongitude;
    private String mAddressState;
    private String mAddressStreet;
    private String mAddressZipCode;
    private String mAdType;
    private String mDisplayDistance;
    private String mCategoryId;
    private String mCategoryName;
    private String mCurrencyCode;
    private String mCurrencySymbol;
    /**
     * Maps a link name to its URL and stays non-null because setLinks ignores null. getLinks
     * returns this map itself, so callers that modify it modify the ad; getExternalWebsiteUri
     * looks up the external site link here.
     */
    private @NonNull Map<String, String> mHtLinks = new HashMap<>();
    private AdPictureList mAdPictures;
    /**
     * Server id; getId maps null to an empty string, and hasId rejects empty, "null" and "0".
     */
    private String mId;
    /**
     * Random UUID text set by setLocalId; together with mId it forms the identity used by equals
     * and hashCode, so ads without a server id can still be told apart.
     */
    private String mLocalId;
    private String mLocationId;
    private String mLocationLatitude;
    private String mLocationLocalizedName;
    private String mLocationLongitude;
    private String mLocationName;
    /**
     * Starts as an empty string rather than null; the Parcel constructor may still replace it with
     * whatever was written, null included, and listingSource works the same way.
     */
    private String reaExternalSourceAdId = "";
    private String listingSource = "";
    private boolean underServicedListing = false;
    private String mModificationDateTime;
    private String mPhone;
    private String mPriceType;
    private String mPriceFrequency;
    /**
     * Raw price text. priceValueShouldBeConsideredZero rewrites it in place, removing the currency
     * symbol and all whitespace, so reading it after any price method may show the cleaned form.
     */
    private String mPriceValue;
    /**
     * Price before a drop; getHighestPriceValue formats it, while
     * getHighestPriceValueWithoutShortening returns it raw.
     */
    private String mHighestPriceValue;
    /**
     * Post, creation and expiry times are epoch milliseconds with 0 meaning unset: the date
     * setters store 0 for null and the date getters turn 0 back into null.
     */
    private long mPostDate;
    private long mCreationDate;
    private long mExpirationDate;

    /**
     * Attributes of the ad; setAttributeDataList may replace it with null, which is why reads go
     * through getAttributeDataList.
     */
    private List<AttributeData> mAttributeDataList = new ArrayList<>();
    /**
     * Summary line for motors ads, filled by generateCarsAttributeFieldText or setAttributeText.
     */
    private String mAttributeText;

    private int mOptionalAttributesCount;

    /**
     * Statistics are kept as the strings received: the AsInt getters parse them with -1 for
     * missing or bad text, the Display getters show "-" for pending or delayed ads, and
     * updateStats merges fresh values.
     */
    private String rank;
    private String viewAdCount;
    private String mapCount;
    private String phoneCount;
    private String pageNumber;
    private String replyCount;
    /**
     * Starts at "0", so the watchlist count of a new active ad shows a number rather than a dash.
     */
    private String favoritesCount = "0";
    private String mExternalReferenceId;

    private PolicyRequired mPolicyRequired;

    // Whether the ad is only a preview rather than a live ad
    private boolean mIsPreviewAd;

    private String mTitle;
    /**
     * Title with emoji aliases turned into Unicode characters by EmojiParser; setTitle keeps it in
     * step, and getUnicodeTitle rebuilds it when empty, as after makeCopy, because transient
     * fields are not serialised.
     */
    private transient String mUnicodeTitle;

    /**
     * A new ad is ACTIVE until a setStatus call says otherwise.
     */
    private AdStatus status = AdStatus.ACTIVE;

    private String mUserId;
    private String mUserEmail;
    private String mSourceId;
    private String mCasMerchantLogoURL;
    private String mChannelId;
    private String mSearchCorrellationId;
    private String mRecommendationId;
    private String mPosterContactName;
    private String mStoreMultiLocationUrl;
    private Map<String, String> mPriceOptions;
    private String mVAT;
    /**
     * Feature codes; the flag methods such as isFeatured or isUrgent test this set for fixed code
     * strings. purchasedFeatures is kept separately and none of the flag methods read it.
     */
    private @NonNull Set<String> activeFeatures = new HashSet<>();
    private @NonNull Set<String> purchasedFeatures = new HashSet<>();
    /**
     * Listing type; hasPaidListingType treats anything but empty or "FREE" as paid, and isPlus
     * checks two package names.
     */
    private String mActiveListingType;
    private String mActiveListingTypeLabel;

    private String mJobLink;
    private String mFeedSource;

    private String mHashedUserId = "";

    /**
     * Makes isPayable true even when the status is not PAYABLE.
     */
    private boolean mHasListingFee;

    private int mResultPageIndex;

    /**
     * Contact method to enabled flag; null or empty means none were specified, and EMAIL and CHAT
     * count as enabled whatever this map holds.
     */
    private Map<ContactMethod, Boolean> mContactMethods;

    private String mPosterEmail;

    /**
     * Kept free of duplicates by addExtendedInfo, which checks equality before adding.
     */
    private List<ExtendedInfo> mExtendedInfos = new ArrayList<>();

    private @NonNull List<AdSlot> mAdSlots = new ArrayList<>();

    private @NonNull List<InlineAdSlot> mInlineAdSlots = new ArrayList<>();

    /**
     * Set only by useExteranlWebsiteInTestMode and has effect only while AppSettings reports test
     * mode.
     */
    private boolean mUseExternalWebsiteInTestMode = false;

    private String visibleOnMapState;
    private String moveCrossPromotionUrl;
    private String replyTemplateName;

    /**
     * Collaborators are transient so Gson skips them in makeCopy; Gson builds the copy through the
     * no-argument constructor, which supplies the app-wide instances again.
     */
    transient AppConfig mAppConfig;
    transient ResourceRetriever mResourceRetriever;
    transient CategoryRepository mCategoryRepository;

    private SearchOrchestrationAttributes mSearchOrchestrationAttributes;

    /**
     * AppInstance2 serves as the ResourceRetriever; the id and Parcel constructors call this one
     * first, so collaborators exist before any field is filled.
     */
    public Ad() {
        this(AppConfig.getInstance(), CategoryRepository.getInstance(), AppInstance2.getInstance());
    }

    public Ad(String id) {
        this();
        this.mId = id;
    }

    /**
     * The read order here must mirror writeToParcel exactly: a read added, dropped or moved on one
     * side shifts every later value. Fields that writeToParcel does not write, such as the
     * neighbourhood and the map and phone counts, come back at their defaults.
     */
    public Ad(Parcel parcel) {
        this();
        description = parcel.readString();
        // Carriage returns are dropped and line feeds become <br/> so Html.fromHtml keeps the
        // breaks; for example "a\r\nb" becomes "a<br/>b" and renders on two lines. A null
        // description leaves the formatted field null.
        if (description != null) {
            mFormattedDescription = Html.fromHtml(description.replace("\r", "").replace("\n", "<br/>"), null, new HtmlTagHandler());
        }
        // Booleans travel as ints, 1 meaning true, matching how writeToParcel stores them.
        mDetailsLoaded = (parcel.readInt() == 1);
        mHasReducedPrice = (parcel.readInt() == 1);
        mIsPreviewAd = (parcel.readInt() == 1);
        mFullAddress = parcel.readString();
        mRadius = parcel.readString();
        mAddressCity = parcel.readString();
        mAddressLatitude = parcel.readString();
        mAddressLongitude = parcel.readString();
        mAddressState = parcel.readString();
        mAddressStreet = parcel.readString();
        mAddressZipCode = parcel.readString();
        mAdType = parcel.readString();
        mDisplayDistance = parcel.readString();
        mCategoryId = parcel.readString();
        mCategoryName = parcel.readString();
        mCurrencyCode = parcel.readString();
        mCurrencySymbol = parcel.readString();
        // Read with the AppFormatUtils helper that pairs with AppFormatUtils.writeMap in
        // writeToParcel; the price options, contact methods and feature sets below follow the same
        // pairing.
        mHtLinks = AppFormatUtils.readStringMap(parcel);
        mAdPictures = parcel.readParcelable(AdPictureList.class.getClassLoader());
        mId = parcel.readString();
        mLocalId = parcel.readString();
        mLocationId = parcel.readString();
        mLocationLatitude = parcel.readString();
        mLocationLocalizedName = parcel.readString();
        mLocationLongitude = parcel.readString();
        mLocationName = parcel.readString();
        reaExternalSourceAdId = parcel.readString();
        listingSource = parcel.readString();
        underServicedListing = parcel.readBoolean();
        mModificationDateTime = parcel.readString();
        mPhone = parcel.readString();
        mPriceType = parcel.readString();
        mPriceFrequency = parcel.readString();
        mPriceValue = parcel.readString();
        mHighestPriceValue = parcel.readString();
        mPostDate = parcel.readLong();
        mCreationDate = parcel.readLong();
        mExpirationDate = parcel.readLong();
        rank = parcel.readString();
        viewAdCount = parcel.readString();
        pageNumber = parcel.readString();
        replyCount = parcel.readString();
        favoritesCount = parcel.readString();
        mExternalReferenceId = parcel.readString();
        // Goes through setTitle so the transient Unicode title is rebuilt as well.
        setTitle(parcel.readString());
        // writeToParcel stores AdStatus.getStatusCode, and this indexes values() with it, which
        // works only while each code equals the constant's position in the enum.
        status = AdStatus.values()[parcel.readInt()];
        mUserId = parcel.readString();
        mUserEmail = parcel.readString();
        mSourceId = parcel.readString();
        mCasMerchantLogoURL = parcel.readString();

        mChannelId = parcel.readString();
        mSearchCorrellationId = parcel.readString();
        mRecommendationId = parcel.readString();
        mPosterContactName = parcel.readString();
        mStoreMultiLocationUrl = parcel.readString();
        mPriceOptions = AppFormatUtils.readStringMap(parcel);
        mContactMethods = AppFormatUtils.readContactMethodMap(parcel);
        activeFeatures = AppFormatUtils.readStringSet(parcel);
        purchasedFeatures = AppFormatUtils.readStringSet(parcel);
        mActiveListingType = parcel.readString();
        mActiveListingTypeLabel = parcel.readString();
        // readTypedList fills the list created by the field initialiser, so the list must exist at
        // this point; the two ad slot lists below are read the same way.
        parcel.readTypedList(mExtendedInfos, ExtendedInfo.CREATOR);
        mJobLink = parcel.readString();
        mFeedSource = parcel.readString();
        parcel.readTypedList(mAdSlots, AdSlot.CREATOR);
        parcel.readTypedList(mInlineAdSlots, InlineAdSlot.CREATOR);
        mAttributeDataList = new ArrayList<>();
        parcel.readTypedList(mAttributeDataList, AttributeData.CREATOR);
        mHashedUserId = parcel.readString();
        mResultPageIndex = parcel.readInt();
        mPolicyRequired = parcel.readParcelable(PolicyRequired.class.getClassLoader());
        mPosterEmail = parcel.readString();
        mSearchOrchestrationAttributes = parcel.readParcelable(SearchOrchestrationAttributes.class.getClassLoader());
    }

    /**
     * Sets the three collaborators used by category checks, config lookups and price strings;
     * every other field keeps its declared default.
     */
    public Ad(AppConfig appConfig, CategoryRepository categoryRepository, ResourceRetriever resourceRetriever) {
        this.mAppConfig = appConfig;
        this.mCategoryRepository = categoryRepository;
        this.mResourceRetriever = resourceRetriever;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Follows isCarouselPlaceHolder, which returns false in this class.
     */
    public boolean allowAdDuplication() {
        return isCarouselPlaceHolder();
    }

    /**
     * Phone calls are accepted when the phone contact method is enabled, the phone call action is available
     * for this ad and a phone number is set.
     */
    public boolean acceptsPhoneCalls() {
        // ContactAction is asked about this ad itself, and a null or empty phone number fails the
        // last check even when the other two pass.
        return isContactMethodEnabled(ContactMethod.PHONE)
                && ContactAction.getInstance().isActionAvailable(this, ContactAction.ContactActionType.PHONE_CALL)
                && !StringUtils.isEmpty(getPhoneNumber());
    }

    /**
     * Returns whether or not this ad belongs to the signed in user. e.g. This ad has a userId that
     * matches the logged in user or the ad is in the user's ad repository
     *
     * @return True if ad belongs to signed in user, otherwise False.
     */
    public boolean belongsToSignedInUser() {
        // The user id comparison ignores case; otherwise the cached ads are searched with equals,
        // so a match needs the same id and local id.
        String userId = LoginManager.getInstance().getUserId();
        return (userId != null && userId.equalsIgnoreCase(getUserId())) || repository.AdRepository2.getInstance().getCachedAds().contains(this);
    }

    /**
     * Only an active, non-expired ad can be shared.
     */
    public boolean canBeShared() {
        return this.isActive() && !this.isExpired();
    }

    /**
     * Add features to the an active features list
     *
     * @param features Feature List
     */
    public void addActiveFeatures(@NonNull Set<String> features) {
        this.activeFeatures.addAll(features);
    }

    public void addExtendedInfo(ExtendedInfo extendedInfo) {
        // Uses ExtendedInfo equality, so an equal entry already present is not added again.
        if (!mExtendedInfos.contains(extendedInfo)) {
            mExtendedInfos.add(extendedInfo);
        }
    }

    public void addPurchasedFeature(@NonNull String feature) {
        this.purchasedFeatures.add(feature);
    }

    public void addPurchasedFeatures(@NonNull Set<String> features) {
        this.purchasedFeatures.addAll(features);
    }

    /**
     * Clear the old features list
     */
    public void clearActiveFeatures() {
        this.activeFeatures.clear();
    }

    public void clearPurchasedFeatures() {
        this.purchasedFeatures.clear();
    }

    /**
     * @return days until an active ad expires, or -1 if the ad is not active or has no expiration date
     */
    public long daysUntilAdExpires() {
        // Only active ads with an expiry date count; the result comes from
        // AppFormatUtils.daysBetween with the current time and the expiry time.
        if (isActive() && mExpirationDate != 0) {
            Calendar expiration = Calendar.getInstance();
            expiration.setTime(new Date(mExpirationDate));
            return AppFormatUtils.daysBetween(Calendar.getInstance(), expiration);
        }
        return -1;
    }

    @Override
    public void destroy() {
        // do nothing
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof Ad))
            return false;
        Ad other = (Ad) obj;
        // getId turns a null id into "", so a null id and an empty id compare equal at this step.
        if (!getId().equals(other.getId()))
            return false;
        // Local ids compare with null as its own value: both null match, exactly one null does
        // not.
        if (this.mLocalId == null) {
            if (other.mLocalId != null)
                return false;
        } else if (!this.mLocalId.equals(other.mLocalId))
            return false;
        return true;
    }

    /**
     * Generates attributeFieldText for motors category.
     */
    public void generateCarsAttributeFieldText() {
        // Builds mAttributeText from the ad's attributes in the order of the
        // AdAttributesShownInSrpOrdered array, while AdAttributeSuffixesOrdered gives a unit
        // suffix for the entry at the same index.
        Resources resources = AppInstance2.getInstance().getResources();
        List<String> motorsAttributes = Arrays.asList(resources.getStringArray(R.array.AdAttributesShownInSrpOrdered));
        List<String> motorsSuffixes = Arrays.asList(resources.getStringArray(R.array.AdAttributeSuffixesOrdered));
        // With no configured keys the method returns early and leaves any earlier text in place.
        if (motorsAttributes.size() == 0) {
            return;
        }
        int length = motorsAttributes.size();
        // One slot per configured key keeps the output in array order rather than attribute list
        // order.
        String[] motorsValues = new String[length];
        StringBuilder sb = new StringBuilder();
        for (AttributeData attribute : getAttributeDataList()) {
            // Only the first value label is used, and attributes without labels are skipped.
            if (attribute.getAttributeValueLabels().size() > 0) {
                String value = attribute.getAttributeValueLabels().get(0);
                String key = AppFormatUtils.getLastDotSegment(attribute.getName());

                // strip off the last "_" suffix of the key to match keys from the external array
                if (!TextUtils.isEmpty(key)) {
                    // Only the part from the last underscore on is removed, so "fuel_type_x"
                    // becomes "fuel_type"; a key without an underscore stays as it is.
                    int pos = key.lastIndexOf("_");
                    if (pos > -1) {
                        key = key.substring(0, pos);
                    }
                } else {
                    key = "";
                }

                // Blank values are ignored; when two attributes reduce to the same key, the later
                // one overwrites the slot.
                if (motorsAttributes.contains(key) && value.trim().length() > 0) {
                    for (int i = 0; i < length; i++) {
                        if (motorsAttributes.get(i).equals(key)) {
                            motorsValues[i] = value;

                            // The suffix array may be shorter than the key array, and empty
                            // suffixes add nothing. Example: keys [year, mileage] with suffixes
                            // ["", "km"] and labels 2010 and 50000 fill the slots with "2010" and
                            // "50000 km".
                            if (i < motorsSuffixes.size() && !TextUtils.isEmpty(motorsSuffixes.get(i))) {
                                motorsValues[i] += " " + motorsSuffixes.get(i);
                            }
                            break;
                        }
                    }
                }
            }
        }

        // Filled slots are joined with " | " after each one, giving "2010 | 50000 km | " for the
        // example above.
        for (int i = 0; i < length; i++) {
            String value = motorsValues[i];
            if (value != null && value.length() > 0) {
                sb.append(value);
                sb.append(" | ");
            }
        }

        if (sb.length() > 0) {
            // Drops the final three-character separator, so the example ends as "2010 | 50000 km";
            // when no slot was filled the text becomes empty.
            sb.setLength(sb.length() - 3);
        }

        mAttributeText = sb.toString();
    }

    @NonNull
    public Set<String> getActiveFeatures() {
        return activeFeatures;
    }

    public String getActiveListingType() {
        return mActiveListingType;
    }

    public String getActiveListingTypeLabel() {
        return mActiveListingTypeLabel;
    }

    /**
     * Missing or non-numeric page numbers give -1; the rank and view count int getters behave the
     * same way.
     */
    public int getAdPageNumberAsInt() {
        return NumberUtils.parseIntOrDefault(pageNumber, -1);
    }

    @Override
    public AdProvider getAdProvider() {
        return AdProvider.CLASSIFIED;
    }

    public int getAdRankAsInt() {
        return NumberUtils.parseIntOrDefault(rank, -1);
    }

    public String getAdReplyCount() {
        return replyCount;
    }

    public @NonNull List<AdSlot> getAdSlots() {
        return mAdSlots;
    }

    public String getAdType() {
        return mAdType;
    }

    public String getAdViewCount() {
        return viewAdCount;
    }

    public int getAdViewCountAsInt() {
        return NumberUtils.parseIntOrDefault(viewAdCount, -1);
    }

    public String getAddressCity() {
        return mAddressCity;
    }

    public String getAddressLatitude() {
        return mAddressLatitude;
    }

    public String getAddressLongitude() {
        return mAddressLongitude;
    }

    public String getAddressState() {
        return mAddressState;
    }

    public String getAddressStreet() {
        return mAddressStreet;
    }

    public String getAddressString() {
        return getAddressString(true);
    }

    /**
     * Picks one of four layouts: the localized location name when city, state, full address and
     * street are all empty; the full address alone when present; street, city and state joined by
     * commas when there is no zip; or a layout ending in the zip. Passing false for withZip treats
     * the zip as absent.
     */
    public String getAddressString(boolean withZip) {
        String address = getFullAddress();
        String neighborhood = getNeighborhood();
        String street = getAddressStreet();
        String city = getAddressCity();
        String state = getAddressState();
        String zip = getAddressZipCode();

        StringBuilder formattedAddress = new StringBuilder();

        if (address == null) {
            address = "";
        }
        if (neighborhood == null) {
            neighborhood = "";
        }
        if (street == null) {
            street = "";
        }
        if (city == null) {
            city = "";
        }
        if (state == null) {
            state = "";
        }
        if (zip == null || !withZip) {
            zip = "";
        }


        // Neighbourhood and zip alone do not count as an address here, so an ad with only those
        // falls back to the localized location name, which may be null.
        if (city.equals("") && state.equals("") && address.equals("") && street.equals("")) {
            // if there is no address fall back to the provided Location
            return getLocationLocalizedName();
        } else if (address.length() > 0) {
            // if we have a full address, just use it
            formattedAddress.append(address);
        } else if (zip.equals("")) {
            // street, city or state is present

            if (street.length() > 0) {
                // if street is set, add street to address
                formattedAddress.append(street);
            }

            // With street S, city C and state T and no zip, this branch yields "S, C, T".
            if (street.length() > 0 && city.length() != 0) {
                // if street and city are set, add divider with comma
                formattedAddress.append(", ");
            }

            if (city.length() > 0) {
                // if city is set, add city to address
                formattedAddress.append(city);
            }

            if (city.length() > 0 && state.length() != 0) {
                // if city and state are set, add divider with comma
                formattedAddress.append(", ");
            }

            if (state.length() > 0) {
                // if state is set, add state to address
                formattedAddress.append(state);
            }

        } else {
            // zip is set

            if (street.equals("")) {
                // In the zip layout the neighbourhood is used only when there is no street.
                if (neighborhood.length() > 0) {
                    formattedAddress.append(neighborhood);
                }

                if (neighborhood.length() > 0 && city.length() > 0) {
                    formattedAddress.append(", ");
                }

                if (city.length() > 0) {
                    formattedAddress.append(city);
                }
            } else {
                // With a street, the city follows after a comma and the neighbourhood is left out.
                formattedAddress.append(street);

                if (city.length() > 0) {
                    formattedAddress.append(", ");
                    formattedAddress.append(city);
                }
            }

            // The state is preceded by a comma only when something was appended before it.
            if (state.length() > 0) {
                // if anything was added before, add comma divider
                // else, don't add a comma
                if (formattedAddress.length() > 0) {
                    formattedAddress.append(", ");
                }

                formattedAddress.append(state);
            }

            if (zip.length() > 0) {
                // separate the zip code with a space
                formattedAddress.append(" ");
            }
            // Example with zip: neighbourhood N, city C, state T and zip Z with no street gives
            // "N, C, T Z".
            formattedAddress.append(zip);
        }

        return formattedAddress.toString();
    }

    public String getAddressZipCode() {
        return mAddressZipCode;
    }

    /**
     * Exact, case-sensitive name match; returns the first such attribute or null.
     */
    public AttributeData getAttributeData(String attributeName) {
        for (AttributeData item : getAttributeDataList()) {
            if (item.getName().equals(attributeName)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Get the full list of attributes configured for the ad's category
     *
     * @return List of AttributeData
     */
    @NonNull
    public List<AttributeData> getAttributeDataList() {
        // This will never be null so as to avoid NPEs from categories with no attributes
        if (mAttributeDataList == null) {
            mAttributeDataList = new ArrayList<>();
        }

        return mAttributeDataList;
    }

    public String getAttributeFieldText() {
        // Returns an empty string until generateCarsAttributeFieldText or setAttributeText has
        // run.
        return mAttributeText != null ? mAttributeText : "";
    }

    /**
     * Returns the best location we have for the ad in a string.
     * If none of the location fields are set, string returned is "UNKNOWN LOCATION".
     *
     * @return String representing a localized location: the localized location name when present,
     * otherwise the address city and state, otherwise the name of the location with the ad's location id.
     */
    public String getBestLocalizedLocation() {
        if (getLocationLocalizedName() != null) {
            return getLocationLocalizedName();
        }

        if (getAddressCity() != null && getAddressCity().length() > 0) {
            if (getAddressState() != null && getAddressState().length() > 0) {
                return getAddressCity() + ", " + getAddressState();
            } else {
                return getAddressCity();
            }
        } else if (getAddressState() != null && getAddressState().length() > 0) {
            return getAddressState();
        } else if (getLocationId() != null) {
            // Reached only when there is no localized name, city or state; the location
            // repository's entry for the id supplies the name.
            return LocationRepository2.getInstance().findItem(getLocationId()).getName();
        } else {
            return "UNKNOWN LOCATION";
        }
    }

    public String getCasMerchantLogoURL() {
        return mCasMerchantLogoURL;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public boolean getContactMethodValue(ContactMethod method) {
        // A method absent from the map, or a null map, reads as disabled.
        if (mContactMethods != null && mContactMethods.containsKey(method)) {
            return mContactMethods.get(method);
        }
        return false;
    }

    public Map<ContactMethod, Boolean> getContactMethods() {
        return mContactMethods;
    }

    /**
     * Milliseconds elapsed since creation, or 0 when no creation date is set; getPostAge applies
     * the same steps to the post date.
     */
    public long getCreationAge() {
        if (mCreationDate == 0) {
            return 0;
        }

        long age = 0;
        long current = System.currentTimeMillis();
        long creationDateMillis = 0;
        try {
            Calendar time = Calendar.getInstance();
            time.setTime(new Date(mCreationDate));
            // The Calendar round trip returns the stored millis unchanged; any exception is logged
            // and the age stays 0.
            creationDateMillis = time.getTime().getTime();
            age = current - creationDateMillis;
        } catch (Exception e) {
            Logger.logException(TAG, "getCreationDateSeconds exception: '" + mCreationDate + "'", e);
        }

        return age;
    }

    public long getCreationAgeInDays() {
        // Turned into days by convertMillSecondToDays, which counts calendar days rather than
        // whole 24-hour spans.
        return convertMillSecondToDays(getCreationAge());
    }

    public Date getCreationDateOrNull() {
        if (mCreationDate == 0) {
            return null;
        } else {
            return new Date(mCreationDate);
        }
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public String getCurrencySymbol() {
        return mCurrencySymbol;
    }

    public String getDescription() {
        return description;
    }

    public boolean getDetailsLoaded() {
        return mDetailsLoaded;
    }

    public String getDisplayAdPageNumber() {
        // Delayed ads and missing page numbers show a dash; pending ads are not tested here,
        // unlike the other display statistics.
        if (isDelayed() || StringUtils.isEmpty(pageNumber)) {
            return "-";
        }

        // A non-numeric page number parses to 0 and is then shown exactly as stored.
        int pageNumberAsInt = 0;
        try {
            pageNumberAsInt = Integer.parseInt(pageNumber);
        } catch (Exception ignore) {
        }

        // Pages at or past the default page size collapse into the BigStat text: with a page size
        // of 20, "25" shows BigStat formatted with 20 while "3" shows "3".
        if (pageNumberAsInt >= mAppConfig.getDefaultPageSize()) {
            return AppInstance2.getInstance().getString(R.string.BigStat, mAppConfig.getDefaultPageSize());
        } else {
            return pageNumber;
        }
    }

    public String getDisplayAdRank() {
        // Pending and delayed ads show a dash in place of a rank.
        if (isPending() || isDelayed()) {
            return "-";
        }

        String adRank = rank;

        // An unparsable or null rank counts as 0, so it is returned as stored, which may be null.
        int adRankAsInt = 0;

        try {
            adRankAsInt = Integer.parseInt(adRank);
        } catch (Exception ignore) {
        }

        // Example: rank "750" shows BigStat formatted with 600, while "599" is shown as it is.
        if (adRankAsInt > 600) {
            return AppInstance2.getInstance().getString(R.string.BigStat, MAXIMUM_AD_RANK);
        } else {
            return adRank;
        }
    }

    public String getDisplayAdReplyCount() {
        // The reply, view and watchlist display getters share this rule: pending, delayed, null or
        // empty gives a dash.
        if (isPending() || isDelayed() || replyCount == null || replyCount.equals("")) {
            return "-";
        } else {
            return replyCount;
        }
    }

    public String getDisplayAdViewCount() {
        if (isPending() || isDelayed() || viewAdCount == null || viewAdCount.equals("")) {
            return "-";
        } else {
            return viewAdCount;
        }
    }

    public String getDisplayAdWatchlistCount() {

        if (isPending() || isDelayed() || favoritesCount == null || favoritesCount.equals("")) {
            return "-";
        } else {
            return favoritesCount;
        }
    }

    public String getDisplayCurrencySymbol() {
        // Symbol for the stored currency code, or empty when none is set; unlike the price
        // methods, no default currency is assumed here.
        return mCurrencyCode != null ? SupportedCurrency.convertCurrencyCodeToSymbol(mCurrencyCode) : "";
    }

    @Deprecated
    @SuppressLint("StringFormatMatches")
    public String getDisplayPrice() {
        // Price text built from price type and value. The branches are tested in order, so a
        // SPECIFIED_AMOUNT type with an empty value reads as please contact before the later
        // empty-value cases are reached.
        ResourceRetriever resources = AppInstance2.getInstance();
        String currency = getNullSafeDefaultCurrencyCode(mCurrencyCode);
        String typeValue = mPriceType;
        String priceValue = mPriceValue;
        StringBuilder displayPriceBuilder = new StringBuilder();

        if (typeValue != null && priceValue != null
                && typeValue.equalsIgnoreCase("SPECIFIED_AMOUNT") && priceValue.equals("")) {
            // Condition 1: The price type is "Specified Amount" but the price value is empty
            displayPriceBuilder.append(resources.getString(R.string.PleaseContact));
        } else if (priceValue != null && !priceValue.equals("")) {
            // Condition 2: The price value is set
            if (currency == null || currency.equals("") || priceValue.equals("")) {
                // Condition 2.1: Consider the price not set if no currency set
            } else {
                // Condition 2.2: Price set, currency set
                if (priceValue.equals("0")) {
                    // Condition 2.2.1, price set to "0"
                    if (typeValue != null && typeValue.equalsIgnoreCase("PLEASE_CONTACT")) {
                        // Condition 2.2.1., price set to "0" and type set to "Please Contact"
                        displayPriceBuilder.append(resources.getString(R.string.PleaseContact));
                    } else {
                        // Condition 2.2.2, price set to "0" and type not "Please Contact"
                        displayPriceBuilder.append(resources.getString(R.string.Free));
                    }
                } else {
                    // Condition 2.2.3, price value set and non-zero
                    displayPriceBuilder.append(resources.getString(R.string.AdapterAmountFormat,
                            SupportedCurrency.convertCurrencyCodeToSymbol(currency), AppFormatUtils.formatPrice(priceValue), currency));
                    // The config may append its summary right after the amount, before any price
                    // type word is added.
                    mAppConfig.appendAdSummary(displayPriceBuilder, this);
                    if (typeValue != null && typeValue.equalsIgnoreCase("PLEASE_CONTACT")) {
                        // Condition 2.2.3.1 - type set to "Please Contact"
                        displayPriceBuilder.append(" ");
                        displayPriceBuilder.append(resources.getString(R.string.PleaseContact));
                    } else if (typeValue != null && typeValue.equalsIgnoreCase("DRIVE_AWAY")) {
                        // Condition 2.2.3.2 - type set to "Drive Away"
                        displayPriceBuilder.append(" ");
                        displayPriceBuilder.append(resources.getString(R.string.DriveAway));
                    }
                }
            }
        } else if ((priceValue == null || priceValue.length() == 0) && typeValue != null && typeValue.equals("FREE")) {
            // Condition 3: The price value is not set and the price type is "Free"
            displayPriceBuilder.append(resources.getString(R.string.Free));
        } else {
            // Condition 4: The price value is not set, show the price type if there is one
            if (typeValue != null) {
                // Lower-casing happens before the case-insensitive checks, so only unrecognised
                // types reach the screen in lower case, for example "AUCTION" shows as "auction".
                typeValue = typeValue.toLowerCase();

                if (typeValue.equalsIgnoreCase("PLEASE_CONTACT")) {
                    typeValue = resources.getString(R.string.PleaseContact);
                } else if (typeValue.equalsIgnoreCase("SWAP_TRADE")) {
                    typeValue = resources.getString(R.string.SwapTrade);
                } else if (typeValue.equalsIgnoreCase("MAKE_OFFER")) {
                    typeValue = resources.getString(R.string.MakeOffer);
                }
                displayPriceBuilder.append(typeValue);
            }
        }

        return displayPriceBuilder.toString();
    }

    public Date getExpirationDate() {
        if (mExpirationDate == 0) {
            return null;
        } else {
            return new Date(mExpirationDate);
        }
    }

    public List<ExtendedInfo> getExtendedInfos() {
        return mExtendedInfos;
    }

    public String getExternalReferenceId() {
        return mExternalReferenceId;
    }

    public Uri getExternalWebsiteUri() {
        // The link is looked up under the name returned by AppConfig.getExternalSiteText; a
        // missing entry gives null.
        String urlString = getLinks().get(mAppConfig.getExternalSiteText());

        // In test mode, a fixed website can be used instead.
        if (AppSettings.getInstance().isTestMode() && mUseExternalWebsiteInTestMode) {
            return Uri.parse("http://www.google.com");
        }

        // Only text that URLUtil accepts is used, with StringUtils.withScheme applied before
        // parsing; anything else returns null.
        if (!StringUtils.isEmpty(urlString) && URLUtil.isValidUrl(urlString)) {
            return Uri.parse(StringUtils.withScheme(urlString));
        }

        return null;
    }

    public String getFavoritesCount() {
        return favoritesCount;
    }

    public String getFeedSource() {
        return mFeedSource;
    }

    public Spanned getFormattedDescription() {
        // Falls back to the raw description, unrendered, when no formatted text exists, as after
        // makeCopy since the field is transient.
        return (mFormattedDescription == null) ? new SpannableString(this.description) : mFormattedDescription;
    }

    public String getFullAddress() {
        return mFullAddress;
    }

    public String getHashedUserId() {
        // Null maps to an empty string, the same as the empty default.
        if (TextUtils.isEmpty(mHashedUserId)) {
            return "";
        }
        return mHashedUserId;
    }

    public String getHighestPriceValue() {
        // Non-empty values are formatted by AppFormatUtils.formatPrice; null and empty values are
        // returned unchanged.
        if (!StringUtils.isEmpty(mHighestPriceValue)) {
            return AppFormatUtils.formatPrice(mHighestPriceValue);
        }

        return mHighestPriceValue;
    }

    public String getHighestPriceValueWithoutShortening() {
        return mHighestPriceValue;
    }

    public @NonNull String getId() {
        // Never null: an unset id reads as an empty string, which equals relies on.
        return mId == null ? "" : mId;
    }

    public @NonNull List<InlineAdSlot> getInlineAdSlots() {
        return mInlineAdSlots;
    }

    public List<String> getJobHighlights() {
        return getAttributeByNameRegex(AU_JOBS_HIGHLIGHTS_REGEX);
    }

    public String getJobLink() {
        return mJobLink;
    }

    public String getJobListingBusinessLogoUrl() {
        List<String> attributeByNameRegex = getAttributeByNameRegex(AU_BUSINESS_LOGO_URL_REGEX);
        // getAttributeByNameRegex returns a list only when it has at least one label, so index 0
        // exists whenever the list is non-null.
        return attributeByNameRegex != null ? attributeByNameRegex.get(0) : null;
    }

    public @NonNull Map<String, String> getLinks() {
        return mHtLinks;
    }

    public String getListingSource() {
        return listingSource;
    }

    public Location getLocation() {
        // Address coordinates win; if either is missing, both are taken from the location instead,
        // so one of each is never mixed.
        String latitude = getAddressLatitude();
        String longitude = getAddressLongitude();
        if (latitude == null || longitude == null) {
            latitude = getLocationLatitude();
            longitude = getLocationLongitude();
        }

        if (latitude == null || longitude == null) {
            return null;
        }

        double parsedLatitude;
        double parsedLongitude;
        try {
            parsedLatitude = Double.parseDouble(latitude);
            parsedLongitude = Double.parseDouble(longitude);
        } catch (NumberFormatException e) {
            // Text that is not a number logs an error and yields null rather than a partial
            // location.
            Log.e(TAG, "Invalid latitude or longitude", e);
            return null;
        }
        Location adLocation = new Location("");
        adLocation.setLatitude(parsedLatitude);
        adLocation.setLongitude(parsedLongitude);
        return adLocation;
    }

    public String getLocationId() {
        return mLocationId;
    }

    public String getLocationLatitude() {
        return mLocationLatitude;
    }

    public String getLocationLocalizedName() {
        return mLocationLocalizedName;
    }

    public String getLocationLongitude() {
        return mLocationLongitude;
    }

    public String getLocationName() {
        return mLocationName;
    }

    public String getMapCount() {
        return mapCount;
    }

    public Intent getMapIntent() {
        StringBuilder mapDestinationQueryBuilder = new StringBuilder();
        // Builds a geo URI of the form geo:0,0?q=lat,lng(label) with the encoded address string as
        // label; with lat "1.5", lng "2.5" and address "C, T" the query is 1.5,2.5(C%2C%20T).
        mapDestinationQueryBuilder.append("geo:0,0?q=");

        String latitude = getAddressLatitude();
        String longitude = getAddressLongitude();
        if (latitude == null || longitude == null) {
            latitude = getLocationLatitude();
            longitude = getLocationLongitude();
        }

        if (latitude != null && longitude != null) {

            mapDestinationQueryBuilder.append(latitude);
            mapDestinationQueryBuilder.append(",");
            mapDestinationQueryBuilder.append(longitude);
            mapDestinationQueryBuilder.append("(");
            mapDestinationQueryBuilder.append(Uri.encode(getAddressString()));
            mapDestinationQueryBuilder.append(")");

        } else {
            // Without coordinates the encoded address string alone becomes the map search query.
            mapDestinationQueryBuilder.append(Uri.encode(getAddressString()));
        }

        Uri geoUri = Uri.parse(mapDestinationQueryBuilder.toString());
        return new Intent(Intent.ACTION_VIEW, geoUri);
    }

    public String getModificationDateTime() {
        return mModificationDateTime;
    }

    public String getMoveCrossPromotionUrl() {
        return moveCrossPromotionUrl;
    }

    public String getNeighborhood() {
        return mNeighborhood;
    }

    public int getOptionalAttributesCount() {
        return mOptionalAttributesCount;
    }

    public String getPhoneCount() {
        return phoneCount;
    }

    public String getPhoneNumber() {
        return mPhone;
    }

    public int getPictureCount() {
        // Counts without creating the picture list, unlike getPictures.
        return (mAdPictures == null) ? 0 : mAdPictures.size();
    }

    public @NonNull AdPictureList getPictures() {
        // Lazily creates an empty list so callers can add pictures straight to the returned
        // object.
        if (mAdPictures == null) {
            mAdPictures = new AdPictureList();
        }
        return mAdPictures;
    }

    public PolicyRequired getPolicyRequired() {
        return mPolicyRequired;
    }

    public long getPostAge() {
        if (mPostDate == 0) {
            return 0;
        }
        long age = 0;
        long current = System.currentTimeMillis();
        long postDateMillis = 0;
        try {
            Calendar time = Calendar.getInstance();
            time.setTime(new Date(mPostDate));
            postDateMillis = time.getTime().getTime();
            age = current - postDateMillis;
        } catch (Exception e) {
            Logger.logException(TAG, "getPostDateSeconds exception: '" + mPostDate + "'", e);
        }

        return age;
    }

    public long getPostAgeInDays() {
        return convertMillSecondToDays(getPostAge());
    }

    public Date getPostDateOrNull() {
        if (mPostDate == 0) {
            return null;
        } else {
            return new Date(mPostDate);
        }
    }

    public String getPosterContactName() {
        return mPosterContactName;
    }

    public String getPosterEmail() {
        return mPosterEmail;
    }

    public AdPrice getPrice() {
        return getPrice(true);
    }

    public String getPriceFrequency() {
        return mPriceFrequency;
    }

    public Map<String, String> getPriceOptions() {
        return mPriceOptions;
    }

    public String getPriceType() {
        return mPriceType;
    }

    public @NonNull String getPriceValue() {
        // Null, empty and exactly "0" all read as ""; other zero spellings such as "0.00" are
        // returned as stored.
        if (TextUtils.isEmpty(mPriceValue) || mPriceValue.equals("0")) {
            return "";
        }
        return mPriceValue;
    }

    public @NonNull Set<String> getPurchasedFeatures() {
        return purchasedFeatures;
    }

    public String getRadius() {
        return mRadius;
    }

    public String getReaExternalSourceAdId() {
        return reaExternalSourceAdId;
    }

    public String getRecommendationId() {
        return mRecommendationId;
    }

    public String getReplyTemplateName() {
        return replyTemplateName;
    }

    public int getResultPageIndex() {
        return mResultPageIndex;
    }

    public String getSearchCorrelationId() {
        return mSearchCorrellationId;
    }

    public SearchOrchestrationAttributes getSearchOrchestrationAttributes() {
        return mSearchOrchestrationAttributes;
    }

    public String getSourceId() {
        return mSourceId;
    }

    @Deprecated
    public String getSrpDisplayPrice() {
        ResourceRetriever resources = AppInstance2.getInstance();
        String currency = getNullSafeDefaultCurrencyCode(mCurrencyCode);
        String priceString = "";

        // This check also strips the currency symbol and whitespace from the stored price value
        // before testing it for zero.
        if (priceValueShouldBeConsideredZero()) {
            if ("SWAP_TRADE".equalsIgnoreCase(mPriceType)) {
                priceString = resources.getString(R.string.SwapTrade);
            } else if ("FREE".equalsIgnoreCase(mPriceType)) {
                priceString = resources.getString(R.string.Free);
            } else if ("PLEASE_CONTACT".equalsIgnoreCase(mPriceType)) {
                priceString = "";
            } else if ("MAKE_OFFER".equalsIgnoreCase(mPriceType)) {
                priceString = resources.getString(R.string.MakeOffer);
            } else if ("SPECIFIED_AMOUNT".equalsIgnoreCase(mPriceType)) {
                priceString = resources.getString(R.string.Free);
            } else {
                // Unrecognised price types are shown as their raw token.
                priceString = mPriceType;
            }
        } else {

            // Append the currency code only for a non-default currency whose symbol matches the displayed one
            boolean shouldAppendCurrency = !SupportedCurrency.getDefaultCurrencyCode()
                    .equals(currency) && TextUtils.equals(mCurrencySymbol, getDisplayCurrencySymbol());
            // Example: with a non-default currency code whose symbol matches the stored symbol, a
            // price of 1200 shows as the formatted amount, a space and the code.
            priceString = shouldAppendCurrency
                    ? String.format("%s %s", AppFormatUtils.formatPrice(mPriceValue), currency)
                    : AppFormatUtils.formatPrice(mPriceValue);
        }
        return priceString;
    }

    public AdStatus getStatus() {
        return status;
    }

    public String getStoreMultiLocationUrl() {
        return mStoreMultiLocationUrl;
    }

    public @NonNull String getTitle() {
        return mTitle == null ? "" : mTitle;
    }

    public String getTrackingId() {
        return getId();
    }

    public boolean getUnderServicedListing() {
        return underServicedListing;
    }

    public @NonNull String getUnicodeTitle() {
        // Rebuilds lazily when the cached Unicode title is empty but a title exists; the title is
        // trimmed first.
        if (TextUtils.isEmpty(mUnicodeTitle) && !TextUtils.isEmpty(mTitle)) {
            mUnicodeTitle = com.vdurmont.emoji.EmojiParser.parseToUnicode(mTitle.trim());
        }
        return mUnicodeTitle == null ? "" : mUnicodeTitle;
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getVAT() {
        return mVAT;
    }

    public AdPrice getVipPrice() {
        return getPrice(false);
    }

    public String getVisibleOnMap() {
        return visibleOnMapState;
    }

    public boolean hasContactMethodsSpecified() {
        return mContactMethods != null && mContactMethods.size() > 0;
    }

    /**
     * In this context, featured just translate to whether it appears in the Home Feed Gallery
     *
     * @return boolean indicating if ad has active GALLERY feature enabled
     */
    public boolean hasHomeFeedFeature() {
        return isInHomeFeedGallery();
    }

    public boolean hasId() {
        // Rejects null, empty, the text "null" in any letter case, and "0".
        return !TextUtils.isEmpty(mId) && !mId.equalsIgnoreCase("null") && !mId.equals("0");
    }

    public boolean hasPaidListingType() {
        // Paid means a non-empty listing type other than exactly "FREE".
        return !TextUtils.isEmpty(mActiveListingType) && !"FREE".equals(mActiveListingType);
    }

    public boolean hasPopulatedAddressElement() {
        // getAddressString falls back to the localized location name, so an ad with only a
        // location name also counts as having an address element.
        return !TextUtils.isEmpty(getAddressString()) ||
                !TextUtils.isEmpty(getAddressStreet()) ||
                !TextUtils.isEmpty(getAddressZipCode());
    }

    /**
     * Used to determine if the ad has a price drop feature
     *
     * @return True if the ad has a price drop feature and a highest price value. Otherwise,
     * returns False.
     */
    public boolean hasPriceDropped() {
        return activeFeatures.contains("AD_PRICE_DROP") && getHighestPriceValue() != null;
    }

    public boolean hasPriceType() {
        if (mPriceType == null || mPriceType.isEmpty()) {
            return false;
        }
        // Exact, case-sensitive match against three tokens; other types such as FREE return false.
        return mPriceType.equals("DRIVE_AWAY") ||
                mPriceType.equals("PLEASE_CONTACT") ||
                mPriceType.equals("MAKE_OFFER");
    }

    public boolean hasReducedPrice() {
        return mHasReducedPrice;
    }

    public boolean hasVIP() {
        // Without an app config the ad is assumed to have a VIP.
        if (mAppConfig == null) {
            return true;
        }

        // Otherwise follows isCarouselPlaceHolder, which is false in this class, so the answer is
        // true.
        return !isCarouselPlaceHolder();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Uses mId directly with null hashing to 0, and mixes in the local id with the usual
        // multiplier of 31.
        int result = (mId == null) ? 0 : mId.hashCode();
        result = prime * result + ((mLocalId == null) ? 0 : mLocalId.hashCode());
        return result;
    }

    public boolean isActive() {
        return getStatus() == AdStatus.ACTIVE;
    }

    public boolean isArchived() {
        return getStatus() == AdStatus.ARCHIVED;
    }

    public boolean isAutoDealerAd() {
        return isAutosAd() && isDealerAd();
    }

    public boolean isAutosAd() {
        // True when the ad's category is, or descends from, the category id returned by
        // mAppConfig.getPaymentUrl().
        return mCategoryRepository.getCategory(getCategoryId()).equalsOrHasParent(mAppConfig.getPaymentUrl());
    }

    public Boolean isBusinessLogoValid() {
        // Only jobs or service ads qualify, and only when the first business logo label is present
        // and non-empty.
        return (isJobsAd() || isService()) &&
                getJobListingBusinessLogoUrl() != null &&
                !getJobListingBusinessLogoUrl().isEmpty();
    }

    public boolean isCallTracking() {
        // Any one of the four call tracking codes is enough.
        return activeFeatures.contains("CALL_TRACKING_ACCOUNT_LEVEL") ||
                activeFeatures.contains("CALL_TRACKING_ACCOUNT_LEVEL_HIDDEN") ||
                activeFeatures.contains("CALL_TRACKING_ADVERT_LEVEL") ||
                activeFeatures.contains("CALL_TRACKING_ADVERT_LEVEL_WITH_BLACKLISTING");
    }

    public Boolean isCarCategory() {
        return Objects.equals(mCategoryId, "18320");
    }

    public boolean isCarouselPlaceHolder() {
        return false;
    }

    public boolean isChatEnabledForThisAd() {
        // The decision is left to the feature config, which receives this ad; isEmailEnabledForAd
        // works the same way.
        return mAppConfig.getFeatureConfig().isChatEnabled(this);
    }

    public boolean isContactMethodEnabled(ContactMethod method) {
        // EMAIL and CHAT are always reported enabled; PHONE and APPLY depend on the stored map and
        // default to false.
        if (method == ContactMethod.EMAIL || method == ContactMethod.CHAT)
            return true;
        else
            return getContactMethodValue(method);
    }

    /**
     * Attempts to determine if an ad comes from a car dealer.
     *
     * @return whether the first attribute matching the configured name has a configured dealer value or label
     */
    public boolean isDealerAd() {
        // The feature name selects the attribute, the delivery name is a prefix for its first raw
        // value, and the dealer name is a prefix for its lower-cased first label; the dealer name
        // itself is compared as given.
        String featureAttribute = mAppConfig.getFeatureName();
        String deliveryAttribute = mAppConfig.getDeliveryName();
        String dealerAttribute = mAppConfig.getDealerName();

        if (featureAttribute == null) {
            return false;
        }

        for (AttributeData item : getAttributeDataList()) {
            // Substring match on the attribute name; only the first matching attribute is
            // examined.
            if (item.getName().contains(featureAttribute)) {
                if (deliveryAttribute != null && item.getAttributeValues().size() > 0
                        && item.getAttributeValues().get(0).startsWith(deliveryAttribute)) {
                    return true;
                }
                if (dealerAttribute != null && item.getAttributeValueLabels().size() > 0
                        && item.getAttributeValueLabels().get(0).toLowerCase().startsWith(dealerAttribute)) {
                    return true;
                }
                // Stops after the first matching attribute even when neither prefix matched.
                break;
            }
        }

        return false;
    }

    public boolean isDelayed() {
        return getStatus() == AdStatus.DELAYED;
    }

    public boolean isDeleted() {
        return getStatus() == AdStatus.DELETED;
    }

    public boolean isEmailEnabledForAd() {
        return mAppConfig.getFeatureConfig().isEmailEnabled(this);
    }

    public boolean isExpired() {
        return getStatus() == AdStatus.EXPIRED;
    }

    public boolean isExpiredDeletedOrArchived() {
        return isExpired() || isDeleted() || isArchived();
    }

    public boolean isExtendedAreaTopAd() {
        return activeFeatures.contains("AD_EXT_AREA_TOP_AD");
    }

    public boolean isFeatured() {
        // Either of two feature codes marks an ad as featured.
        return activeFeatures.contains("PREMIUM_AD") ||
                activeFeatures.contains("AD_FEATURED");
    }

    public boolean isFreeCategoryOrFreePriceTypeAd() {
        Category category = mCategoryRepository.getCategory(getCategoryId());
        return "FREE".equals(mPriceType);
    }

    public boolean isHighlighted() {
        return activeFeatures.contains("AD_HIGHLIGHT");
    }

    public boolean isInHomeFeedGallery() {
        return activeFeatures.contains("GALLERY");
    }

    public boolean isInHomePageGallery() {
        return activeFeatures.contains("AD_GP_HP_GALLERY");
    }

    public boolean isJobsAd() {
        Category adCategory = mCategoryRepository.getCategory(getCategoryId());
        // True when the category id equals the config's feature key or the category has that key
        // as an ancestor.
        return mAppConfig.getFeatureKey().equals(adCategory.getId()) ||
                adCategory.equalsOrHasParent(mAppConfig.getFeatureKey());
    }

    public boolean isOffering() {
        // Anything other than exactly "WANTED", null included, counts as offering.
        return !"WANTED".equals(mAdType);
    }

    public boolean isOrganicAd() {
        return getAdProvider() == AdProvider.CLASSIFIED;
    }

    public boolean isPartnerAd() {
        return false;
    }

    public boolean isPaused() {
        return getStatus() == AdStatus.PAUSED;
    }

    public boolean isPayable() {
        // A listing fee makes the ad payable whatever its status.
        return getStatus() == AdStatus.PAYABLE || mHasListingFee;
    }

    public boolean isPending() {
        return getStatus() == AdStatus.PENDING;
    }

    public boolean isPetsAd() {
        // Category test against the id from mAppConfig.getGoogleMapsKey(), using the same
        // equalsOrHasParent rule as isAutosAd.
        return mCategoryRepository.getCategory(getCategoryId()).equalsOrHasParent(mAppConfig.getGoogleMapsKey());
    }

    public boolean isPleaseContact() {
        if (mPriceType == null || mPriceType.isEmpty()) {
            return false;
        }
        return mPriceType.equals("PLEASE_CONTACT");
    }

    public boolean isPlus() {
        // Exactly two listing type names qualify.
        return mActiveListingType != null && (mActiveListingType.equals("B2C_PACKAGE_1") || mActiveListingType.equals("PACKAGE_1"));
    }

    public boolean isPremium() {
        return activeFeatures.contains("SUPER_PREMIUM_AD");
    }

    public boolean isPreviewAd() {
        return mIsPreviewAd;
    }

    public boolean isReduced() {
        return activeFeatures.contains("AD_REDUCED");
    }

    public boolean isService() {
        // Category test against the id from mAppConfig.getPromoFeatureId().
        return mCategoryRepository.getCategory(getCategoryId()).equalsOrHasParent(mAppConfig.getPromoFeatureId());
    }

    public boolean isTopAd() {
        return activeFeatures.contains("AD_GP_TOP_AD");
    }

    public boolean isUploading() {
        return getStatus() == AdStatus.UPLOADING;
    }

    public boolean isUrgent() {
        return activeFeatures.contains("AD_URGENT");
    }

    public boolean isWantedAd() {
        return "WANTED".equals(mAdType);
    }

    /**
     * Copies the ad by serialising it to JSON and back.
     */
    public Ad makeCopy() {
        // Transient fields are skipped by Gson, so the copy lacks the formatted description and
        // cached Unicode title, which fall back or rebuild on access. The lists and maps are
        // serialised and rebuilt, so the copy does not share them with this ad.
        Gson g = new GsonBuilder().create();
        return g.fromJson(g.toJson(this), Ad.class);
    }

    @Override
    public void pause() {
        // do nothing
    }

    public boolean priceValueShouldBeConsideredZero() {
        // Side effect: the stored price value is rewritten with the symbol of its currency, or of
        // the default currency when none is set, removed along with all whitespace. Example: with
        // symbol S, "S 1 200" becomes "1200" and the result is false.
        String currency = getNullSafeDefaultCurrencyCode(mCurrencyCode);
        if (mPriceValue != null) {
            mPriceValue = valueWithCurrencySymbolRemoved(mPriceValue, SupportedCurrency.convertCurrencyCodeToSymbol(currency));
        }
        // Only these exact zero spellings count; "0.000" or "00" would not.
        return mPriceValue == null || TextUtils.isEmpty(mPriceValue) || "0".equals(mPriceValue) || "0.0".equals(mPriceValue) || "0.00".equals(mPriceValue);
    }

    // Remove one feature from purchased feature set
    public void removePurchasedFeature(@NonNull String feature) {
        this.purchasedFeatures.remove(feature);
    }

    @Override
    public void resume() {
        // do nothing
    }

    public void setActive(boolean active) {
        // false maps to INACTIVE, never to any other non-active status.
        status = active ? AdStatus.ACTIVE : AdStatus.INACTIVE;
    }

    public void setActiveListingType(String activeListingType) {
        this.mActiveListingType = activeListingType;
    }

    public void setActiveListingTypeLabel(String activeListingTypeLabel) {
        this.mActiveListingTypeLabel = activeListingTypeLabel;
    }

    public void setAdHasListingFee(boolean hasListingFee) {
        this.mHasListingFee = hasListingFee;
    }

    public void setAdPageNumber(String adPageNumber) {
        pageNumber = adPageNumber;
    }

    public void setAdRank(String adRank) {
        this.rank = adRank;
    }

    public void setAdReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public void setAdSlots(@NonNull List<AdSlot> adSlots) {
        this.mAdSlots = adSlots;
    }

    public void setAdType(String adType) {
        mAdType = adType;
    }

    public void setAdViewCount(String viewAdCount) {
        this.viewAdCount = viewAdCount;
    }

    public void setAddressCity(String addressCity) {
        mAddressCity = addressCity;
    }

    public void setAddressLatitude(String addressLatitude) {
        mAddressLatitude = addressLatitude;
    }

    public void setAddressLongitude(String addressLongitude) {
        mAddressLongitude = addressLongitude;
    }

    public void setAddressState(String addressState) {
        mAddressState = addressState;
    }

    public void setAddressStreet(String addressStreet) {
        mAddressStreet = addressStreet;
    }

    public void setAddressZipCode(String addressZipCode) {
        mAddressZipCode = addressZipCode;
    }

    public void setAttributeDataList(List<AttributeData> attributeDataList) {
        // Stores the list as given, null included; readers go through getAttributeDataList, which
        // turns null into an empty list.
        mAttributeDataList = attributeDataList;
    }

    public void setAttributeText(String attributeText) {
        mAttributeText = attributeText;
    }

    /**
     * Set the list of attributes for the ad, while re-using any data from the old list.
     * <p>
     * Attributes of the new category that share a name with an old attribute take over its options,
     * selection, range, visibility, values and preview data.
     *
     * @param attributeDataList The list of attributes from the new category.
     */
    public void setAttributesForNewCategory(List<AttributeData> attributeDataList) {
        // When no list was held, the new one is taken as it is.
        if (this.mAttributeDataList != null) {
            for (AttributeData newAttr : attributeDataList) {
                if (newAttr != null) {
                    for (AttributeData oldAttr : this.mAttributeDataList) {
                        if (oldAttr != null) {
                            // Names match exactly; every old attribute with the same name is
                            // applied in turn, so a later duplicate overrides an earlier one.
                            if (oldAttr.getName().equals(newAttr.getName())) {
                                if (oldAttr.getOptionsList() != null) {
                                    newAttr.setOptionsList(oldAttr.getOptionsList());
                                }
                                if (oldAttr.getSelectedOption() != null) {
                                    newAttr.setSelectedOption(oldAttr.getSelectedOption());
                                }
                                if (oldAttr.getRangeStart() != null) {
                                    newAttr.setRangeStart(oldAttr.getRangeStart());
                                }
                                if (oldAttr.getRangeEnd() != null) {
                                    newAttr.setRangeEnd(oldAttr.getRangeEnd());
                                }
                                // The hidden flag is copied unconditionally, unlike the
                                // null-guarded fields above.
                                newAttr.setHiddenInPost(oldAttr.isHiddenInPost());

                                // A range attribute may carry its selection as "start,end"
                                if ("RANGE".equalsIgnoreCase(newAttr.getSubType()) && oldAttr.getSelectedOption() != null) {
                                    // Example: old selection "10,20" on a RANGE attribute fills
                                    // start "10" and end "20" only where the copy above left them
                                    // null; a selection with fewer than two parts is ignored.
                                    String[] optionsList = oldAttr.getSelectedOption().split(",");
                                    if (optionsList.length >= 2) {
                                        String rangeStart = optionsList[0];
                                        String rangeEnd = optionsList[1];

                                        if (newAttr.getRangeStart() == null) {
                                            newAttr.setRangeStart(rangeStart);
                                        }

                                        if (newAttr.getRangeEnd() == null) {
                                            newAttr.setRangeEnd(rangeEnd);
                                        }
                                    }
                                }

                                // Values, labels and preview data are copied even when null,
                                // overwriting what the new attribute carried.
                                newAttr.setAttributeValueLabels(oldAttr.getAttributeValueLabels());
                                newAttr.setAttributeValues(oldAttr.getAttributeValues());
                                newAttr.setPreviewDateDisplayData(oldAttr.getPreviewDateDisplayData());
                            }
                        }
                    }
                }
            }
        }
        // The new attribute objects, updated in place above, become the ad's list.
        this.mAttributeDataList = attributeDataList;
    }

    public void setCasMerchantLogoURL(String casMerchantLogoURL) {
        mCasMerchantLogoURL = casMerchantLogoURL;
    }

    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public void setContactMethods(Map<Ad.ContactMethod, Boolean> contactMethods) {
        this.mContactMethods = contactMethods;
    }

    public void setCreationDate(Date date) {
        this.mCreationDate = (date == null) ? 0 : date.getTime();
    }

    public void setCurrencyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        mCurrencySymbol = currencySymbol;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailsLoaded(boolean loaded) {
        mDetailsLoaded = loaded;
    }

    public void setExpirationDateOrNull(Date date) {
        mExpirationDate = (date == null) ? 0 : date.getTime();
    }

    public void setExternalReferenceId(String externalReferenceId) {
        this.mExternalReferenceId = externalReferenceId;
    }

    public void setFavoritesCount(String favoritesCount) {
        this.favoritesCount = favoritesCount;
    }

    public void setFeedSource(String feedSource) {
        this.mFeedSource = feedSource;
    }

    public void setFormattedDescription(Spanned formattedDescription) {
        // Stores the text after AppFormatUtils.stripSpans; this field is not parcelled, and the
        // Parcel constructor rebuilds it from the description instead.
        mFormattedDescription = AppFormatUtils.stripSpans(formattedDescription);
    }

    public void setFullAddress(String fullAddress) {
        mFullAddress = fullAddress;
    }

    public void setHasReducedPrice(boolean hasReducedPrice) {
        this.mHasReducedPrice = hasReducedPrice;
    }

    public void setHashedUserId(String hashedUserId) {
        this.mHashedUserId = hashedUserId;
    }

    public void setHighestPriceValue(String highestPriceValue) {
        this.mHighestPriceValue = highestPriceValue;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setInlineAdSlots(@NonNull List<InlineAdSlot> inlineAdSlots) {
        this.mInlineAdSlots = inlineAdSlots;
    }

    public void setJobLink(String jobLink) {
        this.mJobLink = jobLink;
    }

    /**
     * Set the mapping between links and names of the links.
     * A null map is ignored.
     *
     * @param mapFromApi map from the API that could be null
     */
    public void setLinks(@NonNull Map<String, String> mapFromApi) {
        // A null map leaves the current links in place, so mHtLinks stays non-null.
        if (mapFromApi != null) {
            mHtLinks = mapFromApi;
        }
    }

    public void setListingSource(String listingSource) {
        this.listingSource = listingSource;
    }

    public void setLocalId() {
        // Each call draws a new random UUID and so changes the ad's equals and hashCode identity;
        // an ad already held in a hash set or map would no longer be found under the old value.
        mLocalId = UUID.randomUUID().toString();
    }

    public void setLocationId(String LocationId) {
        mLocationId = LocationId;
    }

    public void setLocationLatitude(String latitude) {
        mLocationLatitude = latitude;
    }

    public void setLocationLocalizedName(String localizedName) {
        mLocationLocalizedName = localizedName;
    }

    public void setLocationLongitude(String longitude) {
        mLocationLongitude = longitude;
    }

    public void setLocationName(String locationName) {
        mLocationName = locationName;
    }

    public void setMapCount(String mapIntentCount) {
        mapCount = mapIntentCount;
    }

    public void setModificationDateTime(String modificationDateTime) {
        mModificationDateTime = modificationDateTime;
    }

    public void setMoveCrossPromotionUrl(String moveCrossPromotionUrl) {
        this.moveCrossPromotionUrl = moveCrossPromotionUrl;
    }

    public void setNeighborhood(String neighborhood) {
        mNeighborhood = neighborhood;
    }

    public void setOptionalAttributesCount(int optionalAttributesCount) {
        mOptionalAttributesCount = optionalAttributesCount;
    }

    public void setPhoneCount(String callIntentCount) {
        phoneCount = callIntentCount;
    }

    public void setPhoneNumber(String phone) {
        mPhone = phone;
    }

    public void setPictures(AdPictureList pictures) {
        mAdPictures = pictures;
    }

    public void setPolicyRequired(PolicyRequired policyRequired) {
        this.mPolicyRequired = policyRequired;
    }

    public void setPostDate(Date date) {
        this.mPostDate = (date == null) ? 0 : date.getTime();
    }

    public void setPosterContactName(String posterContactName) {
        this.mPosterContactName = posterContactName;
    }

    public void setPosterEmail(String posterEmail) {
        this.mPosterEmail = posterEmail;
    }

    public void setPreviewAd(boolean isPreview) {
        this.mIsPreviewAd = isPreview;
    }

    public void setPriceFrequency(String priceFrequency) {
        this.mPriceFrequency = priceFrequency;
    }

    public void setPriceOptions(Map<String, String> priceOptions) {
        this.mPriceOptions = priceOptions;
    }

    public void setPriceType(String priceType) {
        mPriceType = priceType;
    }

    public void setPriceValue(String priceValue) {
        mPriceValue = priceValue;
    }

    public void setRadius(String radius) {
        mRadius = radius;
    }

    public void setReaExternalSourceAdId(String reaExternalSourceAdId) {
        this.reaExternalSourceAdId = reaExternalSourceAdId;
    }

    public void setRecommendationId(String recommendationId) {
        this.mRecommendationId = recommendationId;
    }

    public void setReplyTemplateName(String replyTemplateName) {
        this.replyTemplateName = replyTemplateName;
    }

    public void setResultPageIndex(int resultPageIndex) {
        mResultPageIndex = resultPageIndex;
    }

    public void setSearchCorrelationId(String searchCorrelationId) {
        mSearchCorrellationId = searchCorrelationId;
    }

    public void setSearchOrchestrationAttributes(SearchOrchestrationAttributes searchOrchestrationAttributes) {
        this.mSearchOrchestrationAttributes = searchOrchestrationAttributes;
    }

    public void setSourceId(String sourceId) {
        mSourceId = sourceId;
    }

    public void setStatus(String status) {
        // Enum.valueOf is case-sensitive, so "ACTIVE" matches while "active" falls back to
        // PENDING.
        try {
            this.status = AdStatus.valueOf(status);
            // CREATED is stored as PENDING, so isPending covers freshly created ads.
            if (this.status == AdStatus.CREATED) {
                this.status = AdStatus.PENDING;
            }
        } catch (IllegalArgumentException e) {
            Logger.logInfo(TAG, "setStatus of '" + status + "' is not valid; setting to PENDING");
            this.status = AdStatus.PENDING;
        } catch (Exception e) {
            // Other failures, such as the NullPointerException Enum.valueOf throws for a null
            // name, also end in PENDING.
            Logger.logInfo(TAG, "setStatus failure (exception " + e.getClass().getSimpleName() + "); setting to PENDING");
            this.status = AdStatus.PENDING;
        }
    }

    public void setStatus(AdStatus status) {
        this.status = status;
    }

    public void setStoreMultiLocationUrl(String storeMultiLocationUrl) {
        this.mStoreMultiLocationUrl = storeMultiLocationUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
        // The trimmed title has its emoji aliases turned into Unicode characters by EmojiParser; a
        // null or empty title gives an empty Unicode title.
        mUnicodeTitle = TextUtils.isEmpty(mTitle) ? "" : com.vdurmont.emoji.EmojiParser.parseToUnicode(mTitle.trim());
    }

    public void setUnderServicedListing(boolean underServicedListing) {
        this.underServicedListing = underServicedListing;
    }

    public void setUserEmail(String userEmail) {
        mUserEmail = userEmail;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setVAT(String VAT) {
        this.mVAT = VAT;
    }

    public void setVisibleOnMap(String state) {
        visibleOnMapState = state;
    }

    public boolean supportsFavorites() {
        // Expired ads and the user's own ads cannot be favourited; the ownership check may search
        // the cached ads.
        return !isExpired() && !belongsToSignedInUser();
    }

    public AdDetails toAdDetails() {
        return AdModelMapper.toAdDetails(this);
    }

    @NonNull
    @Override
    public String toString() {
        return mId + ": " + mTitle + ", images={ " + mAdPictures + "}";
    }

    /**
     * Copies every non-null statistic of the given ad that differs from this ad's value.
     *
     * @param newAd freshly received ad.
     * @return true if information has changed.
     */
    public boolean updateStats(Ad newAd) {
        boolean changed = false;
        // Each statistic is taken from newAd only when it is non-null and differs, so a null in
        // the fresh ad keeps the current value; the return value tells whether any field moved.
        if (newAd.rank != null && !newAd.rank.equals(this.rank)) {
            this.rank = newAd.rank;
            changed = true;
        }
        if (newAd.viewAdCount != null && !newAd.viewAdCount.equals(this.viewAdCount)) {
            this.viewAdCount = newAd.viewAdCount;
            changed = true;
        }
        if (newAd.mapCount != null && !newAd.mapCount.equals(this.mapCount)) {
            this.mapCount = newAd.mapCount;
            changed = true;
        }
        if (newAd.phoneCount != null && !newAd.phoneCount.equals(this.phoneCount)) {
            this.phoneCount = newAd.phoneCount;
            changed = true;
        }
        if (newAd.pageNumber != null && !newAd.pageNumber.equals(this.pageNumber)) {
            this.pageNumber = newAd.pageNumber;
            changed = true;
        }
        if (newAd.replyCount != null && !newAd.replyCount.equals(this.replyCount)) {
            this.replyCount = newAd.replyCount;
            changed = true;
        }
        if (newAd.favoritesCount != null && !newAd.favoritesCount.equals(this.favoritesCount)) {
            this.favoritesCount = newAd.favoritesCount;
            changed = true;
        }

        return changed;
    }

    public void useExteranlWebsiteInTestMode() {
        mUseExternalWebsiteInTestMode = true;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order must match the Parcel constructor read for read; a new field has to be added
        // at the same position on both sides.
        out.writeString(description);
        out.writeInt(mDetailsLoaded ? 1 : 0);
        out.writeInt(mHasReducedPrice ? 1 : 0);
        out.writeInt(mIsPreviewAd ? 1 : 0);
        out.writeString(mFullAddress);
        out.writeString(mRadius);
        out.writeString(mAddressCity);
        out.writeString(mAddressLatitude);
        out.writeString(mAddressLongitude);
        out.writeString(mAddressState);
        out.writeString(mAddressStreet);
        out.writeString(mAddressZipCode);
        out.writeString(mAdType);
        out.writeString(mDisplayDistance);
        out.writeString(mCategoryId);
        out.writeString(mCategoryName);
        out.writeString(mCurrencyCode);
        out.writeString(mCurrencySymbol);
        // Maps and sets use the AppFormatUtils writers whose read counterparts the Parcel
        // constructor calls in the same order.
        AppFormatUtils.writeMap(out, mHtLinks);
        out.writeParcelable(mAdPictures, flags);
        out.writeString(mId);
        out.writeString(mLocalId);
        out.writeString(mLocationId);
        out.writeString(mLocationLatitude);
        out.writeString(mLocationLocalizedName);
        out.writeString(mLocationLongitude);
        out.writeString(mLocationName);
        out.writeString(reaExternalSourceAdId);
        out.writeString(listingSource);
        out.writeBoolean(underServicedListing);
        out.writeString(mModificationDateTime);
        out.writeString(mPhone);
        out.writeString(mPriceType);
        out.writeString(mPriceFrequency);
        out.writeString(mPriceValue);
        out.writeString(mHighestPriceValue);
        out.writeLong(mPostDate);
        out.writeLong(mCreationDate);
        out.writeLong(mExpirationDate);
        out.writeString(rank);
        out.writeString(viewAdCount);
        out.writeString(pageNumber);
        out.writeString(replyCount);
        out.writeString(favoritesCount);
        out.writeString(mExternalReferenceId);
        out.writeString(mTitle);
        // Writes the numeric code, which the reader uses as an index into AdStatus.values().
        out.writeInt(AdStatus.getStatusCode(status));
        out.writeString(mUserId);
        out.writeString(mUserEmail);
        out.writeString(mSourceId);
        out.writeString(mCasMerchantLogoURL);
        out.writeString(mChannelId);
        out.writeString(mSearchCorrellationId);
        out.writeString(mRecommendationId);
        out.writeString(mPosterContactName);
        out.writeString(mStoreMultiLocationUrl);
        AppFormatUtils.writeMap(out, mPriceOptions);
        AppFormatUtils.writeMap(out, mContactMethods);
        AppFormatUtils.writeCollection(out, activeFeatures);
        AppFormatUtils.writeCollection(out, purchasedFeatures);
        out.writeString(mActiveListingType);
        out.writeString(mActiveListingTypeLabel);
        // Typed lists pair with readTypedList and the matching CREATOR on the reading side.
        out.writeTypedList(mExtendedInfos);
        out.writeString(mJobLink);
        out.writeString(mFeedSource);
        out.writeTypedList(mAdSlots);
        out.writeTypedList(mInlineAdSlots);
        out.writeTypedList(mAttributeDataList);
        out.writeString(mHashedUserId);
        out.writeInt(mResultPageIndex);
        // writeParcelable records the class, so readParcelable can rebuild the object, or null,
        // with the class loader the reader passes.
        out.writeParcelable(mPolicyRequired, flags);
        out.writeString(mPosterEmail);
        out.writeParcelable(mSearchOrchestrationAttributes, flags);
    }

    public static Ad createFromCapiRawAd(InputStream rawAd) {
        RawCapiAd raw;
        try {
            // Simple XML's Persister deserialises the stream into RawCapiAd; any parse failure is
            // logged and rethrown unchecked, so callers never receive a partial ad.
            Serializer s = new Persister();
            raw = s.read(RawCapiAd.class, rawAd);
        } catch (Exception e) {
            Logger.logError(TAG, "Exception de-serializing Ad", e);
            throw new RuntimeException(e);
        }
        Ad ad = new CapiAdMapper().mapFromRaw(raw);
        // Ads built from the full raw payload are marked as having their details loaded.
        ad.setDetailsLoaded(true);
        return ad;
    }

    /**
     * Maps a price type token to its API name, falling back to FREE for null or unknown tokens.
     */
    public static String getApiPriceTypeName(String priceType) {
        if (priceType == null) {
            Logger.logWarning(TAG, "getApiPriceTypeName(): Price type token was null - returning FREE");
            return "FREE";
        }

        // Known tokens map to themselves; the switch is case-sensitive, so "free" falls to the
        // default and yields FREE with a warning.
        switch (priceType) {
            case "SPECIFIED_AMOUNT":
                return "SPECIFIED_AMOUNT";
            case "FREE":
                return "FREE";
            case "SWAP_TRADE":
                return "SWAP_TRADE";
            case "PLEASE_CONTACT":
                return "PLEASE_CONTACT";
            case "MAKE_OFFER":
                return "MAKE_OFFER";
            default:
                Logger.logWarning(TAG, "getApiPriceTypeName(): Price type name look-up failed - returning FREE");
                return "FREE";
        }
    }

    private List<String> getAttributeByNameRegex(String identifier) {
        List<String> value = null;

        // only the first attribute whose name matches is considered
        for (AttributeData item : getAttributeDataList()) {
            // Pattern.matches compiles the pattern on each call and needs the whole name to match.
            if (Pattern.matches(identifier, item.getName())) {
                if (item.getAttributeValueLabels().size() > 0) {
                    value = item.getAttributeValueLabels();
                }
                // Only the first matching attribute is examined; without labels the result stays
                // null.
                break;
            }
        }

        return value;
    }

    private long convertMillSecondToDays(long millSeconds) {
        // Counts calendar days by first removing the time elapsed today: an age within today gives
        // 0, otherwise whole days past midnight plus one. Example at 10:00: 5 hours gives 0, 30
        // hours leaves 20 hours so 1, and 49 hours leaves 39 hours so 2.
        millSeconds -= AppFormatUtils.getMillisSinceMidnight();
        if (millSeconds < 0) {
            return 0;
        }
        // 86400000 is the number of milliseconds in one day.
        return millSeconds / 86400000L + 1;
    }

    private AttributeData getAttributeEndsWith(String identifier) {
        for (AttributeData item : getAttributeDataList()) {
            if (item.getName().endsWith(identifier)) {
                return item;
            }
        }

        return null;
    }

    /**
     * A null code falls back to the app's default currency code.
     */
    private String getNullSafeDefaultCurrencyCode(String currency) {
        if (currency == null) {
            return SupportedCurrency.getDefaultCurrencyCode();
        } else {
            return currency;
        }
    }

    private String valueWithCurrencySymbolRemoved(String price, String currencySymbol) {
        // The symbol is removed as plain text, not as a regular expression, and then every
        // whitespace run is deleted, including spaces used as thousands separators.
        String priceValueWithoutCurrency = price.replace(currencySymbol, "");
        return priceValueWithoutCurrency.replaceAll("\\s+", "");
    }

    /**
     * Build the Free PriceValue Object with the correct string
     *
     * @return a AdPrice with Free string value
     */
    @NonNull
    private AdPrice buildFreePrice() {
        String priceString;
        // A null price type is stored back as an empty string, which then falls to the default
        // case and yields an empty price string.
        if (mPriceType == null) {
            mPriceType = "";
        }
        // Matching is case-insensitive through toUpperCase; known types map to resource strings
        // and unknown ones are shown as their stored text.
        switch (mPriceType.toUpperCase()) {
            case "SPECIFIED_AMOUNT":
            case "FREE":
                priceString = mResourceRetriever.getString(R.string.Free);
                break;
            case "AUCTION":
                priceString = mResourceRetriever.getString(R.string.ForAuction);
                break;
            case "SWAP_TRADE":
                priceString = mResourceRetriever.getString(R.string.SwapTrade);
                break;
            case "PLEASE_CONTACT":
            case "MAKE_OFFER":
                priceString = mResourceRetriever.getString(R.string.MakeOffer);
                break;
            default:
                priceString = mPriceType;
                break;
        }
        return new AdPrice.Builder().price(priceString).build();
    }

    /**
     * showDecimals is true for getPrice and false for getVipPrice. A zero price becomes a type
     * word through buildFreePrice; otherwise the amount is formatted, with the currency code
     * appended when shouldAppendCurrency holds.
     */
    public AdPrice getPrice(boolean showDecimals) {
        String currency = getNullSafeDefaultCurrencyCode(mCurrencyCode);

        // This call also cleans the stored price value, so the formatting below sees the amount
        // without symbol or whitespace.
        if (priceValueShouldBeConsideredZero()) {
            return buildFreePrice();
        }

        // Append the currency code only for a non-default currency whose symbol matches the displayed one
        boolean shouldAppendCurrency = !SupportedCurrency.getDefaultCurrencyCode()
                .equals(currency) && TextUtils.equals(mCurrencySymbol, getDisplayCurrencySymbol());

        String priceString = shouldAppendCurrency ? String.format("%s %s", AppFormatUtils.formatNumberString(mPriceValue, showDecimals), currency)
                : AppFormatUtils.formatNumberString(mPriceValue, showDecimals);
        return buildPriceWithCurrencySymbol(priceString);

    }

    @NonNull
    private AdPrice buildPriceWithCurrencySymbol(String priceString) {
        // Carries the display symbol separately, with its side chosen by SupportedCurrency, so the
        // amount text holds no symbol; a null frequency becomes empty.
        return new AdPrice.Builder().price(priceString).currencySymbol(getDisplayCurrencySymbol())
                .symbolOnLeft(new SupportedCurrency().showCurrencySymbolOnTheLeft()).priceFrequency(mPriceFrequency == null ? "" : mPriceFrequency).priceType(mPriceType).build();
    }

    /**
     * Allowed statuses.
     */
    public enum AdStatus {
        /**
         * These numbers are written to parcels and read back as indexes into values(), so each
         * must equal its constant's position; a new status belongs at the end with the next
         * number.
         */
        ACTIVE(0),
        PENDING(1),
        DELAYED(2),
        DELETED(3),
        INACTIVE(4),
        PAUSED(5),
        PAYABLE(6),
        UPLOADING(7),
        EXPIRED(8),
        ARCHIVED(9),
        CREATED(10);
        private int val;

        AdStatus(int v) {
            val = v;
        }

        /**
         * Package-private accessor used by writeToParcel to store the status.
         */
        static int getStatusCode(AdStatus status) {
            return status.val;
        }

        @Override
        public String toString() {
            // Lower-case labels for display; UPLOADING reads "upload in progress".
            switch (this) {
                case ACTIVE:
                    return "active";
                case CREATED:
                    return "created";
                case DELETED:
                    return "deleted";
                case EXPIRED:
                    return "expired";
                case PENDING:
                    return "pending";
                case INACTIVE:
                    return "inactive";
                case PAUSED:
                    return "paused";
                case PAYABLE:
                    return "payable";
                case ARCHIVED:
                    return "archived";
                case UPLOADING:
                    return "upload in progress";
                case DELAYED:
                    return "delayed";
                default:
                    return "unknown";
            }
        }
    }

    public enum ContactMethod {
        PHONE("phone"),
        CHAT("chat"),
        EMAIL("email"),
        APPLY("apply");

        private String val;

        ContactMethod(String s) {
            val = s;
        }

        /**
         * Case-insensitive match on the value string; no match or a null input returns null.
         */
        public static ContactMethod fromString(String str) {
            for (ContactMethod i : ContactMethod.values()) {
                if (i.getValue().equalsIgnoreCase(str)) {
                    return i;
                }
            }
            return null;
        }

        public String getValue() {
            return val;
        }
    }

    /**
     * Required by Parcelable; rebuilds an ad through the Parcel constructor.
     */
    public static final Creator<Ad> CREATOR = new Parcelable.Creator<Ad>() {

        @Override
        public Ad createFromParcel(Parcel in) {
            return new Ad(in);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };
}
