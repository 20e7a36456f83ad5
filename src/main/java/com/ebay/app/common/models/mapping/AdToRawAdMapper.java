/*
 * Converts a local Ad into a RawPapiAd by chaining its with* setters with the results of private
 * helpers, one per section: location, price, contact info, category attributes, contact methods,
 * pictures and active features. Each helper returns null rather than an empty list or an object
 * with nothing to send. The two public overloads differ only in where the user id and ad id come
 * from, and both reach the private getRawPapiAd with forPAPI false. Attribute translation is
 * generic over the target class, so one loop can build either RawCapiAttribute or
 * RawPapiCategoryAttribute objects. The class has no fields, and the location lookup reads the
 * LocationRepository2 singleton.
 */
package com.ebay.app.common.models.mapping;

import androidx.annotation.NonNull;

import util.StringUtils;

import com.ebay.app.domain.refine.exception.BlankOptionalAttributeException;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.common.models.ad.raw.RawPapiAd;
import com.ebay.app.common.models.ad.raw.RawPapiCategoryAttribute;
import com.ebay.app.common.models.ad.raw.RawPapiContactInfo;
import com.ebay.app.common.models.ad.raw.RawPapiContactMethod;
import com.ebay.app.common.models.ad.raw.RawPapiFeaturesActive;
import com.ebay.app.common.models.ad.raw.RawPapiLocation;
import com.ebay.app.common.models.ad.raw.RawPapiPicture;
import com.ebay.app.common.models.ad.raw.RawPapiPrice;
import com.ebay.app.common.utils.AppFormatUtils;

import java.math.BigDecimal;
import java.net.URI;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.config4.AppConfig;
import app.location3.LocationRepository2;

/**
 * This class handles mapping from Ad to its equivalent raw ad models.
 */
public class AdToRawAdMapper {
    /**
     * Returns a value formatted for Capi of the selected option for the given date Attribute.
     */
    private String getModifiedCapiDateAttributeValue(AttributeData attribute) {
        // Reads the selected option directly, so the value already taken from
        // getOptionFromSelectedString in translateAttributes is replaced, not transformed.
        String value = attribute.getSelectedOption();

        return AppFormatUtils.reformatDate(value);
    }

    /**
     * This parameter won't be modified if the given AttributeData is not an enum type.
     */
    private String getModifiedEnumAttributeValue(AttributeData attribute, String value) {
        // Only ENUM values are rewritten. Any other type returns the value unchanged, including
        // null.
        if (attribute.getType() != AttributeData.AttributeType.ENUM) {
            return value;
        }

        // Turns comparison symbols into words, e.g. "<5" becomes "less5" and ">10" becomes
        // "greater10". Neither replacement produces the other symbol, so the order of the two
        // steps does not matter.
        value = value.replace("<", "less");
        value = value.replace(">", "greater");
        return value;
    }

    /**
     * Returns a value formatted for PAPI of the selected option for the given date Attribute.
     * It will have a UNIXTIME format.
     */
    private String getModifiedPapiDateAttributeValue(AttributeData attribute) {
        String value = attribute.getSelectedOption();
        // The pattern is read from app config on every call. Parsing with Locale.US keeps month
        // and day names independent of the device locale.
        String dateFormat = AppConfig.featureLazy2().getIsoDateFormat();

        try {
            DateFormat formatter = new SimpleDateFormat(dateFormat, Locale.US);
            // The selected option is first normalized by reformatDate and then parsed with the
            // config pattern. Dividing milliseconds by 1000 gives whole seconds with integer
            // truncation, e.g. 86,400,000 ms becomes "86400".
            String reformattedDate = AppFormatUtils.reformatDate(value);
            value = String.valueOf(formatter.parse(reformattedDate).getTime() / 1000);
        } catch (ParseException e) {
            // An unparseable date yields null instead of an exception, and translateAttributes
            // carries that null forward as the attribute value.
            value = null;
        }

        return value;
    }

    private List<RawPapiContactMethod> getPapiContactsMethods(@NonNull Ad ad) {
        Map<Ad.ContactMethod, Boolean> contactMethods = ad.getContactMethods();
        List<RawPapiContactMethod> list = new ArrayList<>();

        if (contactMethods != null && contactMethods.size() > 0) {
            // Each non-null key becomes one raw method holding the map's Boolean for that key. The
            // order follows the map's key iteration.
            for (Ad.ContactMethod method : contactMethods.keySet()) {
                if (method == null) {
                    continue;
                }

                list.add(RawPapiContactMethod.getInstance(method.getValue(),
                        contactMethods.get(method)));
            }
        }

        // The result is null when the map is null, empty, or holds only null keys.
        return list.size() > 0 ? list : null;
    }

    /**
     * This method maps a list of active features from an ad and turns them into a RawPapiFeaturesActive
     * structure so they can go into a RawPapiAd.
     * Active feature can also have an assigned group (e.g. active listing type for this ad if present).
     * @param ad Local ad object
     * @return List of raw papi features active
     */
    private List<RawPapiFeaturesActive> getPapiFeaturesActiveList(@NonNull Ad ad) {
        List<RawPapiFeaturesActive> list = new ArrayList<>();

        if (ad.getActiveFeatures() != null) {
            for (String feature : ad.getActiveFeatures()) {
                if (StringUtils.isEmpty(feature)) {
                    // skip empty feature strings
                    continue;
                }

                // check if active listing type is present for this ad and include it in
                // feature active if yes, and leave it blank if not
                String group = !StringUtils.isEmpty(ad.getActiveListingType()) ? ad.getActiveListingType() : null;
                list.add(RawPapiFeaturesActive.getInstance(feature).withGroup(group));
            }
        }

        // The result is null when there are no features or every feature string is empty.
        return list.size() > 0 ? list : null;
    }

    private RawPapiContactInfo getRawPapiContactInfo(@NonNull Ad ad) {
        String posterEmail = ad.getUserEmail();
        String posterPhone = ad.getPhoneNumber();
        String posterName = ad.getPosterContactName();

        // This returns null only when email, phone and name are all empty. Otherwise each empty
        // field is turned into null, so an ad with just an email gives info with a null phone and
        // name.
        if (StringUtils.isEmpty(posterEmail) && StringUtils.isEmpty(posterPhone) && StringUtils.isEmpty(posterName)) {
            return null;
        }

        posterEmail = StringUtils.isEmpty(posterEmail) ? null : posterEmail;
        posterPhone = StringUtils.isEmpty(posterPhone) ? null : posterPhone;
        posterName = StringUtils.isEmpty(posterName) ? null : posterName;

        return new RawPapiContactInfo().withEmail(posterEmail).withPhone(posterPhone).withPosterName(posterName);
    }

    private RawPapiLocation getRawPapiLocation(@NonNull Ad ad) {
        RawPapiLocation location = null;
        String locationId = ad.getLocationId();

        if (locationId == null) {
            return null;
        }

        // Coordinates come from the repository's Location for this id, while the address text
        // comes from the ad itself.
        Location raw = LocationRepository2.getInstance().findItem(locationId);
        // An empty repository id gives no location. Otherwise the id is parsed as a long, so a
        // non-numeric id throws NumberFormatException.
        Long rawId = !StringUtils.isEmpty(raw.getId()) ? Long.parseLong(raw.getId()) : null;

        if (rawId == null) {
            return null;
        }

        location = new RawPapiLocation().withAddress(ad.getAddressString()).withLocationId(rawId)
                .withLatitude(raw.getLatitude()).withLongitude(raw.getLongitude());

        return location;
    }

    private List<List<RawPapiPicture>> getRawPapiPictures(@NonNull Ad ad) {
        List<List<RawPapiPicture>> pictures = new ArrayList<>();

        // A count of zero or less returns null before the pictures are read.
        if (ad.getPictureCount() <= 0) {
            return null;
        }

        for (AdPicture picture : ad.getPictures()) {
            if (picture.isDirty()) {
                // don't process dirty pictures
                continue;
            }

            // Each picture maps to its own list of raw pictures, and only non-empty lists are
            // kept. The outer list therefore has one inner list per usable picture.
            List<RawPapiPicture> rawList = new AdPictureMapper().mapToRawPapiPictureList(picture);

            if (rawList != null && rawList.size() > 0) {
                pictures.add(rawList);
            }
        }

        return pictures.size() > 0 ? pictures : null;
    }

    private RawPapiPrice getRawPapiPrice(@NonNull Ad ad) {
        BigDecimal amount = null;
        String type = ad.getCurrencyCode();
        String value = ad.getPriceValue();
        // Keeps only digits and dots, e.g. "$1,250.00" becomes "1250.00" and "Free" becomes "",
        // which then gives a null amount.
        value = value.replaceAll("[^\\d.]", "");
        amount = !StringUtils.isEmpty(value) ? new BigDecimal(value) : null;
        String priceType = ad.getPriceType();

        // With no amount, the price carries only its price type, or is null when there is no type
        // either.
        if (amount == null) {
            if (!StringUtils.isEmpty(priceType)) {
                return new RawPapiPrice().withPriceType(priceType);
            } else {
                return null;
            }
        }

        // Unlike the amount, the highest price is parsed as-is without stripping other characters.
        String highestPrice = ad.getHighestPriceValueWithoutShortening();
        BigDecimal highestPriceDecimal = !StringUtils.isEmpty(highestPrice) ?
                new BigDecimal(highestPrice) : null;

        // An empty price type is sent as null, and the currency code is passed through unchanged.
        return new RawPapiPrice().withHighestPrice(highestPriceDecimal).withPriceType(
                !StringUtils.isEmpty(priceType) ? priceType : null).withAmount(amount)
                .withCurrency(type);
    }

    /**
     * Translates a List of AttributeData objects, to a List type of the given Class
     *
     * @param attributeDataList is the List of AttributeData objects to translate
     * @param objectClass is the type of the returned List
     * @return List of type objectClass
     */
    private <T> List<T> translateAttributes(List<AttributeData> attributeDataList,
                                            Class<T> objectClass, boolean forPAPI) {

        List<T> list = new ArrayList<T>();
        boolean isDate = false;

        for (AttributeData attribute : attributeDataList) {
            // Attributes not supported for posting, or with no type, are left out entirely.
            if (!attribute.isSupportedForPost() || attribute.getType() == null) {
                continue;
            }

            AttributeData.AttributeType type = attribute.getType();

            // LONG is treated as NUMBER for both targets, both in the type name and in the PAPI
            // type switch.
            if (type == AttributeData.AttributeType.LONG) {
                type = AttributeData.AttributeType.NUMBER;
            }

            String value;
            try {
                value = attribute.getOptionFromSelectedString();
            } catch (BlankOptionalAttributeException e) {
                // this attribute is optional without selection, therefore should not be included in the ad being
                // submitted
                continue;
            }
            // isDate is recomputed for each attribute, so the value from the previous attribute
            // never carries over.
            isDate = type == AttributeData.AttributeType.DATE;

            // A date range is sent as "start,end", built from the range bounds instead of the
            // selected option.
            if (isDate && "RANGE".equals(attribute.getSubType())) {
                if (type == AttributeData.AttributeType.DATE) {
                    value = attribute.getRangeStart() + "," + attribute.getRangeEnd();
                }
            } else if (isDate && !forPAPI) {
                boolean isCAPI = RawCapiAttribute.class.equals(objectClass);
                value = isCAPI ? getModifiedCapiDateAttributeValue(attribute) :
                        getModifiedPapiDateAttributeValue(attribute);
            }

            // The enum rewrite runs after date handling, and it only affects ENUM attributes.
            value = getModifiedEnumAttributeValue(attribute, value);

            if (RawCapiAttribute.class.equals(objectClass)) {
                // Every Capi attribute that reaches this point is added, even with an empty or
                // null value, together with its type name and display string.
                list.add(objectClass.cast(new RawCapiAttribute(attribute.getName(), value,  type.toString(),
                        attribute.getDisplayString())));
            } else {
                // papi
                RawPapiCategoryAttribute.Type normalizedType = null;
                String typeString = "";

                if (forPAPI) {
                    // Collapses the types into four lowercase names: NUMBER and INTEGER become
                    // integer, DATE and DATETIME become datetime, ENUM becomes enum, and every
                    // other type becomes string.
                    switch (type) {
                        case NUMBER:
                        case INTEGER:
                            typeString = AttributeData.AttributeType.INTEGER.toString().toLowerCase();
                            break;
                        case DATE:
                        case DATETIME:
                            typeString = AttributeData.AttributeType.DATETIME.toString().toLowerCase();
                            break;
                        case ENUM:
                            typeString = AttributeData.AttributeType.ENUM.toString().toLowerCase();
                            break;
                        default:
                            typeString = AttributeData.AttributeType.STRING.toString().toLowerCase();
                            break;
                    }

                    normalizedType = RawPapiCategoryAttribute.Type.fromValue(typeString);
                } else {
                    // Otherwise the lowercase type name is looked up directly, so a name that
                    // matches no Type value yields UNKNOWN.
                    normalizedType = RawPapiCategoryAttribute.Type.fromValue(type.toString().toLowerCase());
                }

                // PAPI attributes with an UNKNOWN type or an empty value are dropped.
                if (normalizedType != RawPapiCategoryAttribute.Type.UNKNOWN && !StringUtils.isEmpty(value)) {
                    list.add(objectClass.cast(RawPapiCategoryAttribute.getInstance(attribute.getName(),
                            normalizedType, value)));
                }
            }
        }

        return list;
    }

    private List<RawPapiCategoryAttribute> translateToPapiAttributes(List<AttributeData> attributeDataList,
                                                                     boolean forPAPI) {
        List<RawPapiCategoryAttribute> rawList = translateAttributes(attributeDataList,
                RawPapiCategoryAttribute.class, forPAPI);

        // An empty translation is returned as null instead of an empty list.
        return rawList.size() > 0 ? rawList : null;
    }

    public RawPapiAd getRawPapiAd(@NonNull Ad ad, @NonNull String uid, @NonNull String clientId) {
        // The caller-supplied uid is used as the user id and clientId as the ad id, instead of the
        // values stored on the ad.
        return getRawPapiAd(ad, RawPapiAd.getInstance(uid).withId(clientId), false);
    }

    public RawPapiAd getRawPapiAd(@NonNull Ad ad) {
        // The user id and ad id both come from the ad itself.
        return getRawPapiAd(ad, RawPapiAd.getInstance(ad.getUserId()).withId(ad.getId()), false);
    }

    private RawPapiAd getRawPapiAd(@NonNull Ad ad, @NonNull RawPapiAd ppiAd, boolean forPAPI) {
        String categoryIdStr = ad.getCategoryId();
        // A non-empty category id must be numeric, otherwise Long.parseLong throws
        // NumberFormatException.
        Long categoryId = !StringUtils.isEmpty(categoryIdStr) ? Long.valueOf(Long.parseLong(categoryIdStr)) : null;
        String businessLogoStr = ad.getJobListingBusinessLogoUrl();
        // URI.create throws IllegalArgumentException for a malformed logo URL.
        URI businessLogo = !StringUtils.isEmpty(businessLogoStr) ? URI.create(businessLogoStr) : null;
        RawPapiAd.AdType type = RawPapiAd.AdType.fromValue(ad.getAdType());
        RawPapiAd.Status status = RawPapiAd.Status.fromValue(ad.getStatus().toString());
        // UNKNOWN status and ad type are sent as null rather than as an UNKNOWN value.
        status = status != RawPapiAd.Status.UNKNOWN ? status : null;

        // Each section helper may return null, so a section with nothing to send is set to null on
        // the raw ad.
        RawPapiAd ppiAdUpdate = ppiAd.withTitle(ad.getTitle())
                .withDescription(ad.getDescription()).withCategoryId(categoryId).withBusinessLogo(businessLogo)
                .withStatus(status).withAdType(type != RawPapiAd.AdType.UNKNOWN ? type : null)
                .withLocation(getRawPapiLocation(ad)).withPrice(getRawPapiPrice(ad)).withContactInfo(getRawPapiContactInfo(ad))
                .withCategoryAttributes(translateToPapiAttributes(ad.getAttributeDataList(), forPAPI))
                .withContactMethods(getPapiContactsMethods(ad)).withPictures(getRawPapiPictures(ad))
                .withFeaturesActive(getPapiFeaturesActiveList(ad));

        return ppiAdUpdate;
    }
}
