/*
 * Supplies ad-serving configuration for sponsored ads: ad unit paths under a root chosen by
 * environment, allowed ad sizes per placement, app keys per environment, and helpers that turn
 * text into URL slugs. getInstance creates one shared instance lazily unless setInstance has
 * replaced it. The constructor fills the placement size table and a single unit path and id entry.
 * Unit ids for search results and item pages append a category path built from DfpParamData. The
 * slug helpers map accented letters to plain ones, replace runs of disallowed characters with
 * dashes and lower-case the result.
 */
package com.ebay.app.sponsoredAd.config;

import lookup.CategoryLookup;

import android.text.TextUtils;

import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper;
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppConfig;
import com.ebay.app.common.utils.AppContextProvider;
import com.ebay.app.common.utils.AppFeatures;
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement;
import com.google.android.gms.ads.AdSize;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import adsize.AdSizeBuilder;
import categories.CategoryIdLookup;
import dfp.DfpParamData;

public class DefaultDfpConfig
{
    /**
     * Shared instance read by getInstance; setInstance can replace it, for example with a
     * subclass.
     */
    private static DefaultDfpConfig instance;
    private static String productionAppKey = "mapp_a";
    private static String testAppKey = "mapp_a_test";

    private FirebaseConfigWrapper firebaseConfig;
    private CategoryIdLookup categoryIdLookup;
    /**
     * Insertion order is kept, so Production comes before Test when iterated; getAppKeys returns
     * this static map itself, so a change made by a caller is seen by every instance.
     */
    private static LinkedHashMap<String, String> appKeysByEnvironment = new LinkedHashMap<>();
    static
    {
        appKeysByEnvironment.put("Production", productionAppKey);
        appKeysByEnvironment.put("Test", testAppKey);
    }

    /**
     * Keyed by category id, as getUnitPath looks entries up by dfpParamData.getCategoryId().
     */
    protected Map<String, String> unitPaths = new HashMap<>();
    protected Map<String, String> unitIds = new HashMap<>();
    /**
     * Sizes allowed for each placement, filled once in the constructor.
     */
    protected Map<SponsoredAdPlacement, AdSizeBuilder> placementSizes = new HashMap<>();

    private final String productionRootPath = "/NETWORK_CODE/";
    private final String testRootPath = "/TEST_NETWORK_CODE/";
    private final String appPackagePath = "exampleads.app.android";
    private final String appPathPrefix = appPackagePath + "/";
    private final String adUnitGroupId = "18320";
    private final String adUnitSubId = "9296";
    private final String nonAlphanumericPattern = "[^a-zA-Z0-9-]+";
    private final String repeatedDashPattern = "-{2,}";
    private String defaultCount = "1";
    private String defaultOffset = "0";
    private String packageName;
    private HashMap<String,String> attributeValueMap;
    private String allowedCharsRegex;
    private String allowedCharsWithSpaceRegex;
    private String disallowedCharsPattern;
    private String spacesPattern;

    public static void setInstance(DefaultDfpConfig value)
    {
        instance = value;
    }


    /**
     * Null becomes an empty string; otherwise each character is mapped through removeAccent, so
     * the length stays the same.
     */
    private String removeAccents(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            sb.append(removeAccent(value.charAt(i)));
        }
        return sb.toString();
    }
    /**
     * Reads the environment on every call, so unit ids built later follow the current setting.
     */
    private String getRootPath()
    {
        if (isTestEnvironment())
        {
            return testRootPath;
        }
        return productionRootPath;
    }

    /**
     * Creates a default instance on first use, which reads feature flags, remote config and the
     * category lookup through the constructor chain.
     */
    public static DefaultDfpConfig getInstance()
    {
        if (instance == null)
        {
            instance = new DefaultDfpConfig();
        }
        return instance;
    }

    public DefaultDfpConfig()
    {
        this(AppFeatures.isLeaderboardSupported());
    }

    public DefaultDfpConfig(boolean useLeaderboard)
    {
        this(useLeaderboard, FirebaseRemoteConfigManager.getConfig(), CategoryIdLookup.getInstance());
    }

    /**
     * Reads the package name from the application context, so AppContextProvider must already hold
     * a context when this runs.
     */
    public DefaultDfpConfig(boolean useLeaderboard, FirebaseConfigWrapper firebaseConfig, CategoryIdLookup categoryIdLookup)
    {
        packageName = AppContextProvider.getContext().getPackageName();
        attributeValueMap = new HashMap<String, String>()
        {{
            put("petrol---leaded", "leaded");
            put("petrol---premium-unleaded", "premiumunleaded");
            put("petrol---unleaded", "unleaded");
            put("dual-fuel", "dualfuel");
            put("front-wheel-drive", "fwd");
            put("rear-wheel-drive", "rwd");
            put("all-wheel-drive", "awd");
            put("4-x-4", "4x4");
            put("convertible", "conv");
            put("coupe-2-door-", "coup");
            put("hatchback", "htchbck");
            put("van-minivan", "vanmini");
            put("other", "othrbdytyp");
            put("townhouse-villa", "thsevilla");
            put("apartment", "apt");
        }};

        // The disallowed pattern is built from letters, digits, underscore and dash; reassigning
        // allowedCharsRegex below does not change it, because the string has already been
        // concatenated.
        allowedCharsRegex = "A-Za-z0-9_\\-";
        allowedCharsWithSpaceRegex = allowedCharsRegex + " ";
        disallowedCharsPattern = "[^" + allowedCharsRegex + "]+";

        // Matches runs of one or more spaces, so several spaces collapse into a single
        // replacement.
        spacesPattern = "[ ]+";

        this.firebaseConfig = firebaseConfig;
        this.categoryIdLookup = categoryIdLookup;
        allowedCharsRegex = "A-Za-z0-9";

        // Search result display ads accept a 728x90 leaderboard when it is supported; otherwise
        // they accept 320-wide banners alongside 300x250, with fluid size allowed in both cases.
        placementSizes.put(SponsoredAdPlacement.SRP_DISPLAY, useLeaderboard ? new AdSizeBuilder().addSize(728, 90).addSize(300, 250).addAdSize(AdSize.FLUID) : new AdSizeBuilder().addSize(300, 250).addSize(320, 100).addSize(320, 50).addAdSize(AdSize.FLUID));
        placementSizes.put(SponsoredAdPlacement.ZSRP_DISPLAY, new AdSizeBuilder().addSize(320, 100).addSize(320, 50).addAdSize(AdSize.FLUID));
        placementSizes.put(SponsoredAdPlacement.VIP_BOTTOM_DISPLAY, new AdSizeBuilder().addSize(300, 250));
        placementSizes.put(SponsoredAdPlacement.VIP_PARTNERSHIP_TOP, new AdSizeBuilder().addSize(320,50));
        placementSizes.put(SponsoredAdPlacement.VIP_PARTNERSHIP_BOTTOM, new AdSizeBuilder().addSize(320,50));
        placementSizes.put(SponsoredAdPlacement.VIP_GALLERY, new AdSizeBuilder().addSize(300,250));
        placementSizes.put(SponsoredAdPlacement.SYI_POST_SUCCESS_BOTTOM, new AdSizeBuilder().addSize(320, 100));
        placementSizes.put(SponsoredAdPlacement.SRP_STICKY_BOTTOM, new AdSizeBuilder().addSize(320, 50));
        placementSizes.put(SponsoredAdPlacement.WATCHLIST_INLINE_BOTTOM, new AdSizeBuilder().addSize(320, 50));
        placementSizes.put(SponsoredAdPlacement.WATCHLIST_STICKY_BOTTOM, new AdSizeBuilder().addSize(320,50));
        placementSizes.put(SponsoredAdPlacement.HOME_FEED_DISPLAY, new AdSizeBuilder().addSize(300, 250));
        placementSizes.put(SponsoredAdPlacement.CATEGORY_LANDING_DISPLAY, new AdSizeBuilder().addSize(320,50).addSize(320,100));
        placementSizes.put(SponsoredAdPlacement.CATEGORY_LANDING_PARTNERSHIP_TOP, new AdSizeBuilder().addSize(300, 250).addSize(320,100).addSize(320, 50));
        placementSizes.put(SponsoredAdPlacement.CATEGORY_LANDING_PARTNERSHIP_BOTTOM, new AdSizeBuilder().addSize(300, 250).addSize(320, 100).addSize(320, 50));
        // The root path is read once here; in production the key 18320 maps to
        // "/NETWORK_CODE/exampleads.app.android/home/cars", and getUnitPath returns null for any
        // other category id.
        unitPaths.put(adUnitGroupId, getRootPath() + appPathPrefix + "home/cars");
        unitIds.put(adUnitGroupId, "10092760");
    }

    public boolean isPictureOnlyAd(Ad ad)
    {
        // An ad counts as picture-only when it has no job link and at least one picture.
        return TextUtils.isEmpty(ad.getJobLink()) && ad.getPictureCount() > 0;
    }

    /**
     * Linear scan over two parallel arrays where the first match wins; both arrays must keep the
     * same length and order, and any character not listed is returned unchanged.
     */
    public char removeAccent(char c) {
        char[] original =    {'Á','á','À','à','Â','â','Ä','ä','Ã','ã','Å','å','Æ','æ','Ç','ç','É','é','È','è','Ê','ê','Ë','ë','ƒ','Ì','ì','Î','î','Ï','ï','í','í','Ñ','ñ','Ó','ó','Ô','ô','Ö','ö','Õ','õ','ò','ò','ß','Ú','ú','Ù','ù','Û','û','Ü','ü','Ý','ý'};
        char [] converted  = {'A','a','A','a','A','a','A','a','A','a','A','a','E','e','C','c','E','e','E','e','E','e','E','e','f','I','i','I','i','I','i','i','i','N','n','o','o','O','o','O','o','O','o','o','o','s','U','u','U','u','U','u','U','u','Y','y'};
        for (int i = 0; i < original.length; i++)
        {
            if (c == original[i])
            {
                return converted[i];
            }
        }
        return c;
    }

    /**
     * Null input returns null here, unlike toStrictSlug. Example: "Café Bar" becomes "Cafe Bar",
     * then "Cafe-Bar", then "cafe-bar".
     */
    public String toUrlSlug(String value) {
        if (value == null) {
            return null;
        }

        return replaceDisallowedChars(removeAccents(value), "-").toLowerCase(Locale.getDefault());
    }

    public String normalizeKey(String value)
    {
        return value;
    }

    public String toSlugKey(String value)
    {
        return toUrlSlug(value);
    }

    /**
     * Spaces are replaced before other disallowed characters, and null input yields an empty
     * string. Example: "A  B!" becomes "A-B!", then "A-B-", then "a-b-".
     */
    public String toStrictSlug(String value)
    {
        return replaceDisallowedChars(replaceSpaces(removeAccents(value), "-"), "-").toLowerCase(Locale.getDefault());
    }

    private String replaceSpaces(String value, String replacement)
    {
        if (value == null)
        {
            return "";
        }
        return value.replaceAll(spacesPattern, replacement);
    }

    private String replaceDisallowedChars(String value, String replacement)
    {
        if (value == null)
        {
            return "";
        }
        return value.replaceAll(disallowedCharsPattern, replacement);
    }

    /**
     * Example: in production, with category slug "cars" and subcategory slug "sedan_x", this gives
     * "/NETWORK_CODE/exampleads.app.android/srp/cars/sedan-x".
     */
    public String getSrpUnitId(DfpParamData dfpParamData)
    {
        return getRootPath() + appPathPrefix + "srp" + buildPathSuffix(dfpParamData);
    }

    public String getHomeUnitId()
    {
        return getRootPath() + appPathPrefix + "home";
    }

    public String getThanksUnitId(DfpParamData dfpParamData)
    {
        // The parameter data is ignored; the path is the same for every category.
        return getRootPath() + appPathPrefix + "thanks";
    }

    public String getSrpUnitIdFallback(DfpParamData dfpParamData)
    {
        return getSrpUnitId(dfpParamData);
    }

    public String getSrpStickyUnitId(DfpParamData dfpParamData)
    {
        return getSrpUnitId(dfpParamData);
    }

    /**
     * Always throws, so a subclass has to supply this unit id.
     */
    public String getVipAdvertisingTabUnitId(DfpParamData dfpParamData)
    {
        throw new UnsupportedOperationException("You must override getVipAdvertisingTabDfpUnitId() in the applications DfpConfig!");
    }

    public String getVipUnitId(DfpParamData dfpParamData)
    {
        return getRootPath() + appPathPrefix + "vip" + buildPathSuffix(dfpParamData);
    }

    public String getVipGalleryUnitId(DfpParamData dfpParamData)
    {
        return getVipUnitId(dfpParamData);
    }

    public String getVipBottomUnitId(DfpParamData dfpParamData)
    {
        return getVipUnitId(dfpParamData);
    }

    public String[] getCategoryIdNames(String categoryId)
    {
        // Uses the global CategoryLookup, whereas getIdNames uses the lookup passed to the
        // constructor.
        return CategoryLookup.getInstance().getCategory(categoryId).getIdNamesArray();
    }

    public String getWatchlistUnitId(DfpParamData dfpParamData)
    {
        return getRootPath() + appPathPrefix + "watchlist";
    }

    /**
     * Returns null when no path was registered for the category id.
     */
    public String getUnitPath(DfpParamData dfpParamData)
    {
        return unitPaths.get(dfpParamData.getCategoryId());
    }

    public LinkedHashMap<String, String> getAppKeys()
    {
        return appKeysByEnvironment;
    }


    public boolean isTestEnvironment()
    {
        // Only an exact "Test" counts as test; any other value, including null, selects the
        // production paths.
        return "Test".equals(AppConfig.getInstance().getEnvironment());
    }

    public String[] getIdNames(String categoryId)
    {
        return categoryIdLookup.getCategory(categoryId).getIdNamesArray();
    }

    /**
     * A null or root category adds nothing, the id "55555" gets the fixed "/freebies", and any
     * other category gets its slug, plus the subcategory slug when present.
     */
    private String buildPathSuffix(DfpParamData dfpParamData)
    {
        String categoryId = dfpParamData.getCategoryId();
        if (categoryId == null || categoryId.equals(CategoryIdLookup.getRootCategoryId()))
        {
            return "";
        }
        if (categoryId.equals("55555"))
        {
            return "/freebies";
        }
        else
        {
            String pathSuffix = "/" + dfpParamData.getCategorySlug();
            // A null or empty subcategory slug leaves the suffix at category level.
            if (dfpParamData.getSubCategorySlug() != null && !dfpParamData.getSubCategorySlug().equals(""))
            {
                pathSuffix = pathSuffix + "/" + dfpParamData.getSubCategorySlug();
            }
            // Applies to the whole suffix, so underscores in both the category slug and the
            // subcategory slug become dashes.
            return pathSuffix.replace("_", "-");
        }
    }
}
