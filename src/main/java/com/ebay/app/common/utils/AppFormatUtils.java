/*
 * Static helpers that format prices, numbers, dates and ranges, validate user input, move
 * collections and maps through a Parcel, unwrap a Context to its Activity, build location-change
 * messages and clear cached app data. The number formatters share static state: initNumberFormats
 * picks floatFormat, integerFormat and the separator strings from the configured country or the
 * default locale. normalizeNumber, formatFloat and formatNumberWithAbbrev run it on first use when
 * a format is still null, and the formats are kept until it runs again. The Parcel writers put a
 * count before the items, which is the layout the read methods expect. Location messages turn ids
 * into Location objects through LocationRepository2 before joining their names.
 */
package com.ebay.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Parcel;
import android.text.SpanWatcher;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.postad.PendingPostAds;
import repository.AdRepository2;
import categories.CategoryRepository;
import categories.CategoryRepositoryConfig;
import app.config4.AppConfig;
import logging.Logger;
import util.StringUtils;
import app.location3.LocationRepositoryConfig;
import app.location3.LocationRepository2;
import app.recentsearch.RecentSearchDao;
import app.search.repository.SearchRepositoryManager;
import savedsearch.SavedSearchManager;

import com.ebay.app.R;
import com.ebay.app.common.activities.DrawerActivity;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.HierarchicalRepository2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppFormatUtils {

    /**
     * Copies each key and its value into a new HashMap; a null table gives null rather than an
     * empty map.
     */
    public static <T> HashMap<T, T> toHashMap(Hashtable<T, T> hashtable) {
        if (hashtable == null) {
            return null;
        }

        HashMap<T, T> mHashMap = new HashMap<>();

        Set<T> set = hashtable.keySet();
        for (T key : set) {
            mHashMap.put(key, hashtable.get(key));
        }

        return mHashMap;
    }

    /**
     * Copies each entry into a new Hashtable; a null map gives null. Hashtable rejects null keys
     * and values, so a map holding either makes put throw NullPointerException.
     */
    public static <T> Hashtable<T, T> toHashtable(HashMap<T, T> hashmap) {
        if (hashmap == null) {
            return null;
        }

        Hashtable<T, T> mHashTable = new Hashtable<>();

        Set<T> set = hashmap.keySet();
        for (T key : set) {
            mHashTable.put(key, hashmap.get(key));
        }

        return mHashTable;
    }

    /**
     * Null until initNumberFormats runs. floatFormat serves formatFloat and abbreviated amounts,
     * and integerFormat the full amounts with exactly two fraction digits.
     */
    private static NumberFormat floatFormat, integerFormat;
    /**
     * Both separators hold these defaults until initNumberFormats assigns them per country.
     * adjustDecimals and normalizeNumber test text against decimalSeparator even before that.
     */
    private static String decimalSeparator = ".";
    private static String groupSeparator = ",";
    private static String localeTag;

    /**
     * Counts days from start to end, rounding any partial day up: end is pushed forward to the
     * next whole 24 hours after start before converting.
     */
    public static long daysBetween(Calendar start, Calendar end) {
        long endTime = end.getTimeInMillis();
        long startTime = start.getTimeInMillis();

        TimeUnit timeUnitMs = TimeUnit.MILLISECONDS;
        long oneDay = timeUnitMs.convert(1, TimeUnit.DAYS);

        long diffms = endTime - startTime;

        // Example: start at 0 and end 25 hours later gives diffms 25h and offset 1h, so end grows
        // by 23h, diffms becomes 48h and the result is 2. An exact multiple leaves offset 0 and
        // nothing changes. Java's remainder keeps the sign of diffms, so when end is before start
        // no rounding happens and toDays truncates toward zero, e.g. -25h gives -1.
        long offset = diffms % oneDay;
        if (offset > 0) {
            // round up to the closest 24 hours longer than the
            // end date.
            endTime += (oneDay - offset);
            diffms = endTime - startTime;
        }

        return timeUnitMs.toDays(diffms);
    }

    /**
     * Logs the current thread id and then one line per stack frame through Logger under the given
     * tag, as class.method(file:line).
     */
    public static void dumpStackTrace(String tag) {
        Thread t = Thread.currentThread();
        StackTraceElement[] elements = t.getStackTrace();
        Logger.log(tag, "dumpStackTrace: thread " + t.getId());
        for (StackTraceElement element : elements) {
            Logger.log(tag, "dumpStackTrace: " + element.getClassName() + "." + element.getMethodName() + "(" + element.getFileName() + ":" + element.getLineNumber() + ")");
        }
    }

    public static long getMillisSinceMidnight() {
        Calendar today = Calendar.getInstance();
        long now = today.getTimeInMillis();

        // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND; zeroing them
        // moves the calendar to local midnight of the same day, so the difference is the time
        // elapsed today in the default time zone.
        today.set(11, 0);
        today.set(12, 0);
        today.set(13, 0);
        today.set(14, 0);

        return now - today.getTimeInMillis();
    }

    /**
     * Resolves each id through the location repository in list order; a null list gives an empty
     * list. Whatever findItem returns is cast to Location and added as is.
     */
    public static List<Location> toLocations(List<String> locationIds) {
        List<Location> locations = new ArrayList<>();
        if (locationIds != null) {
            HierarchicalRepository2 locationRepository = LocationRepository2.getInstance();
            for (String locationId : locationIds) {
                locations.add((Location) locationRepository.findItem(locationId));
            }
        }
        return locations;
    }

    /**
     * Width in pixels of the default display as Display.getSize reports it.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Runs runCleanup on a fresh single-thread executor and returns at once. shutdown lets the
     * already submitted task finish while refusing new ones, so the thread ends after the cleanup.
     */
    public static void cleanupAsync() {
        ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
        runCleanup(singleThreadPool);
        singleThreadPool.shutdown();
    }

    /**
     * Submits one task that clears ETags, then ad, saved-search, search, recent-search, category,
     * location and pending post-ad data, resetting the category and location configs, in that
     * order. The caller's executor decides the thread; a direct executor would run it on the
     * calling thread.
     */
    public static void runCleanup(Executor executor) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                ETagPreferences etagPrefs = new ETagPreferences();
                // Stores empty strings rather than removing the keys; getStoredValue also returns
                // an empty string for a missing key, so readers see the same value either way.
                etagPrefs.setCategoriesETag("");
                etagPrefs.setLocationsETag("");

                AdRepository2.getInstance().destroy();
                SavedSearchManager.getInstance().clearCache();
                new SearchRepositoryManager().clearAll();
                new RecentSearchDao().clearAll();
                CategoryRepository.getInstance().clear();
                new CategoryRepositoryConfig().reset();
                LocationRepository2.getInstance().clear();
                new LocationRepositoryConfig().reset();
                PendingPostAds.getInstance().clear();
            }
        });
    }
    /**
     * Zero with the price scale, i.e. 0.00; UNNECESSARY cannot throw here because zero needs no
     * rounding.
     */
    public static BigDecimal zeroWithScale() {
        return BigDecimal.ZERO.setScale(getPriceScale(), RoundingMode.UNNECESSARY);
    }

    public static int getPriceScale() {
        return 2; // trailing decimal places
    }

    /**
     * Parses with the pattern from getIsoDateFormatName and formats with the one from
     * getIsoDateFormat, both in Locale.US so month and day names do not follow the device
     * language. Null, empty and unparseable input come back unchanged.
     */
    public static String reformatDate(String dateString) {
        if (dateString != null && dateString.length() != 0) {
            SimpleDateFormat originalDateFormat = new SimpleDateFormat(AppConfig.getInstance().getIsoDateFormatName(), Locale.US);
            Date date;
            try {
                date = originalDateFormat.parse(dateString);
            } catch (Exception ex) {
                return dateString;
            }
            SimpleDateFormat newDateFormat = new SimpleDateFormat(AppConfig.getInstance().getIsoDateFormat(), Locale.US);
            return newDateFormat.format(date);
        } else {
            return dateString;
        }
    }

    /**
     * Shortens an integer digit string by putting a dot power digits from the right, rounding to
     * one decimal and appending suffix. Example: "12345678" with power 6 becomes "12.345678", then
     * 12.3, formatted by floatFormat and followed by a space and the suffix. integerPart must be
     * longer than power and floatFormat must already be set, which formatNumberWithAbbrev ensures.
     */
    private static String formatAbbreviated(String integerPart, int power, String suffix) {
        String d = integerPart.substring(0, integerPart.length() - power) + "." + integerPart.substring(integerPart.length() - power);
        double f = Double.parseDouble(d);

        BigDecimal bd = new BigDecimal(f);
        // new BigDecimal(double) keeps the exact binary value, so a decimal that only looks like a
        // tie rounds by its true binary value.
        bd = bd.setScale(1, RoundingMode.HALF_EVEN);
        f = bd.doubleValue();

        return AppFormatUtils.floatFormat.format(f) + " " + suffix;
    }

    public static String defaultIfNull(String value, String defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    /**
     * A context with no Activity in its chain counts as gone, as does an Activity that is
     * finishing or destroyed.
     */
    public static boolean isActivityGone(Context context) {
        Activity activity = getActivity(context);
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * A mutable one-element ArrayList, unlike Collections.singletonList; a null id gives a list
     * holding one null.
     */
    public static List<String> singletonList(String id) {
        return new ArrayList<String>(Arrays.asList(id));
    }

    /**
     * With leaveDecimals, text holding neither separator gets decimalSeparator and "00" appended,
     * e.g. "1,234" becomes "1,234.00" under the default separators. Without it, text holding a
     * separator is cut before the first decimalSeparator, e.g. "1.234,50" with "," as
     * decimalSeparator becomes "1.234". Other text is returned unchanged; null text throws.
     */
    public static String adjustDecimals(String text, boolean leaveDecimals) {
        if (leaveDecimals) {
            if (!text.contains(decimalSeparator) && !text.contains(".")) {
                return text + decimalSeparator + "00";
            }
            ;
        } else {
            if (text.contains(decimalSeparator) || text.contains(".")) {
                return text.substring(0, text.indexOf(decimalSeparator));
            }
            ;
        }
        return text;
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until an Activity turns up; reaching a
     * context that is not a wrapper, such as the base of the application context, ends the walk
     * with null.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Null when no Activity is found or it is not a DrawerActivity.
     */
    public static DrawerActivity getAppActivity(Context context) {
        Activity activity = getActivity(context);
        return activity instanceof DrawerActivity ? (DrawerActivity) activity : null;
    }

    public static FragmentActivity getFragmentActivity(Context context) {
        Activity activity = getActivity(context);
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    /**
     * Writes the size and then each element as its String.valueOf text, so null elements become
     * "null". A null collection is written as size 0 and reads back as empty.
     */
    public static void writeCollection(Parcel parcel, Collection<?> collection) {
        if (collection == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(collection.size());
            for (Object element : collection) {
                parcel.writeString(String.valueOf(element));
            }
        }
    }

    /**
     * Splits on commas together with the whitespace around them; whitespace at the very start and
     * end stays, and String.split drops trailing empty items, e.g. " a , b," gives [" a", "b"].
     * Non-empty input returns a fixed-size Arrays.asList view, so add and remove throw, while
     * empty or null input returns a new mutable ArrayList.
     */
    @NonNull
    public static List<String> splitCommaList(String list) {
        if(TextUtils.isEmpty(list)) {
            return new ArrayList<>();
        } else {
            return Arrays.asList(list.split("\\s*,\\s*"));
        }
    }

    /**
     * Same splitting as splitCommaList, collected into a mutable HashSet, so duplicates collapse
     * and order is lost.
     */
    @NonNull
    public static Set<String> splitCommaSet(String list) {
        if(TextUtils.isEmpty(list)) {
            return new HashSet<>();
        } else {
            return new HashSet<>(Arrays.asList(list.split("\\s*,\\s*")));
        }
    }

    /**
     * Writes the entry count, then for each entry the key text followed either by a collection's
     * size and element texts or by the value's text. Only maps without collection values produce
     * the plain key and value pairs that readStringMap, readHashtable and readContactMethodMap
     * read back. A null map is written as count 0.
     */
    public static void writeMap(Parcel parcel, Map<?, ?> map) {
        if (map == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                parcel.writeString(String.valueOf(entry.getKey()));
                Object entryValue = entry.getValue();
                if (entryValue instanceof Collection) {
                    Collection<?> coll = (Collection<?>) entryValue;
                    parcel.writeInt((coll.size()));
                    for (Object element : coll) {
                        parcel.writeString(String.valueOf(element));
                    }
                } else {
                    parcel.writeString(String.valueOf(entryValue));
                }
            }
        }
    }

    /**
     * Reads a count and that many strings, as writeCollection writes them; duplicates collapse
     * into one entry and order is not kept. Count 0 gives a new empty set.
     */
    @NonNull
    public static Set<String> readStringSet(Parcel parcel) {
        int size = parcel.readInt();
        Set<String> list = new HashSet<>();
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                list.add(parcel.readString());
            }
        }
        return list;
    }

    /**
     * Reads count key and value pairs into a LinkedHashMap, keeping parcel order; a repeated key
     * keeps its first position and the last value.
     */
    public static Map<String, String> readStringMap(Parcel parcel) {
        int size = parcel.readInt();
        Map<String, String> assocList = new LinkedHashMap<String, String>(size);
        for (int i = 0; i < size; i++) {
            String key = parcel.readString();
            String value = parcel.readString();
            assocList.put(key, value);
        }
        return assocList;
    }

    /**
     * Keys go through Ad.ContactMethod.fromString; values become true only for the text "true" in
     * any letter case, anything else false.
     */
    public static Map<Ad.ContactMethod, Boolean> readContactMethodMap(Parcel parcel) {
        int size = parcel.readInt();
        Map<Ad.ContactMethod, Boolean> assocList = new HashMap<Ad.ContactMethod, Boolean>(size);
        for (int i = 0; i < size; i++) {
            String key = parcel.readString();
            String value = parcel.readString();
            assocList.put(Ad.ContactMethod.fromString(key), Boolean.valueOf(value));
        }
        return assocList;
    }

    public static boolean isTablet(Context context){
        return context.getResources().getBoolean(R.bool.tablet);
    }

    /**
     * Like readStringMap but into a Hashtable, which throws NullPointerException if a read key or
     * value is null; order is not kept.
     */
    public static Hashtable<String, String> readHashtable(Parcel parcel) {
        int size = parcel.readInt();
        Hashtable<String, String> assocList = new Hashtable<String, String>(size);
        for (int i = 0; i < size; i++) {
            String key = parcel.readString();
            String value = parcel.readString();
            assocList.put(key, value);
        }
        return assocList;
    }

    /**
     * Accepts letters, digits, whitespace, dots, apostrophes and hyphens in any case, with a
     * length from getMinCount to getListLimit inclusive. Null is rejected; an empty name passes
     * the pattern and then depends on the minimum alone.
     */
    public static boolean isValidName(String name) {
        if (name == null) {
            return false;
        }

        int minCount = AppConfig.getInstance().getMinCount();
        int maxCount = AppConfig.getInstance().getListLimit();

        Pattern namePattern = Pattern.compile("[\\sA-Z0-9.'-]*", Pattern.CASE_INSENSITIVE);
        return namePattern.matcher(name).matches() && name.length() <= maxCount && name.length() >= minCount;
    }

    /**
     * Reads the upper count from getPageLimit and the lower from getBatchSize, and rebuilds the
     * pattern on each call.
     */
    public static boolean isValidPassword(String password) {
        if (password == null) {
            return false;
        }

        int maxCount = AppConfig.getInstance().getPageLimit();
        int minCount = AppConfig.getInstance().getBatchSize();
        // Whole-string match of two alternatives: at least minCount characters including a letter
        // and a digit or non-word character, or at least maxCount characters of any kind. Example
        // with minCount 6 and maxCount 12: "abc12!" and "aaaaaaaaaaaa" pass, "abcdefgh" fails. The
        // dot does not match line breaks, so a password containing one fails.
        Pattern p = Pattern.compile("^((?=.*[a-zA-Z])(?=.*[\\W\\d].*).{" + minCount + ",})|(.{" + maxCount + ",})$");
        return p.matcher(password).matches();
    }

    /**
     * Trims surrounding whitespace before matching Android's Patterns.EMAIL_ADDRESS, so leading or
     * trailing spaces do not reject an address.
     */
    public static boolean isValidEmail(String email) {
        if (email == null) {
            return false;
        }

        String email2 = email.trim();

        return Patterns.EMAIL_ADDRESS.matcher(email2).matches();
    }

    /**
     * Local part: one or more runs of the atom characters joined by single dots. After the @: one
     * or more labels of letters, digits and inner hyphens, each followed by a dot, then a final
     * run of 2 to 7 letters. A leading, trailing or doubled dot in the local part fails.
     */
    public static boolean isValidEmailStrict(String target) {
        if (target == null) {
            return false;
        }

        final String atom = "A-Za-z0-9!#$%&'*+\\-/=?^_`{|}~";
        String domain = "([" + atom + "]+(\\.[" + atom + "]+)*)";
        String ip = "(" + "[A-Za-z0-9]+([A-Za-z0-9-]*[A-Za-z0-9]+)?" + "\\.)+[a-zA-Z]{2,7}";

        String EMAIL_ADDRESS_PATTERN = domain + "@" + "(" + ip + ")";

        return Pattern.compile(EMAIL_ADDRESS_PATTERN).matcher(target).matches();
    }

    /**
     * Formats a number string with integerFormat and drops the decimals, e.g. "1500.00" becomes
     * "1500", parses as an integer and comes out "1,500" with English separators. Other decimal
     * input is parsed as a float, so "12.5" gives "12". Any parse failure returns the text as it
     * stands after the suffix step; null text throws before the try.
     */
    public static String normalizeNumber(String text) {
        if (integerFormat == null) {
            initNumberFormats();
        }

        // Only exact ".00" or ".0" endings are stripped, so "5.50" keeps its decimals and goes
        // down the float path.
        if (text.endsWith(".00")) {
            text = text.replace(".00", "");
        } else if (text.endsWith(".0")) {
            text = text.replace(".0", "");
        }

        String result = text;
        try {
            if (!text.contains(decimalSeparator) && !text.contains(".")) {
                result = integerFormat.format(Integer.parseInt(text));
                result = adjustDecimals(result, false);
            } else {
                result = integerFormat.format(Float.parseFloat(text));
                result = adjustDecimals(result, false);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * When the first id in test is "-1", the nearby title stands for the old location; otherwise
     * both id lists are resolved and named. holder always fills newLocName.
     */
    public static String buildLocationChangeMessage(List<String> holder, List<String> test) {
        return isNearbyLocation(test)
                ? buildLocationMessage(AppFormatUtils.toLocations(holder))
                : buildLocationsDiffMessage(AppFormatUtils.toLocations(holder), AppFormatUtils.toLocations(test));
    }

    /**
     * "-1" as the first id marks the nearby location; null or empty lists are not nearby.
     */
    private static boolean isNearbyLocation(List<String> locationIds) {
        return locationIds != null
                && locationIds.size() > 0
                && locationIds.get(0).equals("-1");
    }

    /**
     * Produces "newLocName=[A, B];oldLocName=[[C]];" with holder names in single brackets and the
     * other names, or the nearby title, in double brackets.
     */
    public static String buildLocationsDiffMessage(List<Location> holderLocations, List<Location> testLocations) {
        String newLocation = testLocations.size() > 0 && testLocations.get(0).equals("-1")
                ? AppInstance2.getInstance().getString(R.string.stripe_nearby_title)
                : joinLocationNames(testLocations);

        return "newLocName=[" + joinLocationNames(holderLocations) + "];oldLocName=[[" + newLocation + "]];";
    }

    /**
     * Same layout, with the nearby title as the old name.
     */
    public static String buildLocationMessage(List<Location> holderLocations) {
        return "newLocName=[" + joinLocationNames(holderLocations) + "];oldLocName=[[" + AppInstance2.getInstance().getString(R.string.stripe_nearby_title) + "]];";
    }

    /**
     * Reverse case: the nearby title is the new name and the resolved test locations are the old
     * one.
     */
    public static String buildOldLocationMessage(List<String> testLocations) {
        return "newLocName=[" + AppInstance2.getInstance().getString(R.string.stripe_nearby_title) + "];oldLocName=[[" + joinLocationNames(toLocations(testLocations)) + "]];";
    }

    /**
     * Names are joined with ", " in list order; an empty list gives an empty string.
     */
    public static String joinLocationNames(List<Location> locations) {
        List<String> locationNames = new ArrayList<>();
        // Generate list of location names and join them into a string
        for (Location location : locations) {
            locationNames.add(location.getName());
        }
        return TextUtils.join(", ", locationNames);
    }

    /**
     * Parses as a float, so only about seven significant digits survive, and formats with
     * floatFormat. Unparseable text comes back unchanged and null becomes an empty string.
     */
    public static String formatFloat(String text) {
        if (floatFormat == null) {
            initNumberFormats();
        }

        String result = text;
        try {
            result = floatFormat.format(Float.parseFloat(text));
        } catch (Exception e) {
            result = (text == null) ? "" : text;
        }
        return result;
    }

    /**
     * Keeps decimals only when the fraction is above zero and abbreviates large amounts, through
     * formatNumberString.
     */
    public static String formatPrice(String price) {
        return formatNumberString(price, true);
    }

    public static String formatDecimal(BigDecimal price) {
        return formatDecimalWithOptions(price, true);
    }

    /**
     * toPlainString avoids exponent notation, e.g. 1E+7 becomes "10000000", which the digit count
     * in formatNumberWithAbbrev relies on; decimals are always shown. A null price throws.
     */
    public static String formatDecimalWithOptions(BigDecimal price, boolean abbreviate) {
        return formatNumberWithAbbrev(price.toPlainString(), true, abbreviate);
    }

    /**
     * Its second argument goes to formatNumberWithAbbrev as abbreviate, while hasDecimals decides
     * whether the decimals are kept.
     */
    public static String formatNumberString(String price, boolean alwaysShowDecimals) {
        boolean hasDecimals = false;
        if (price != null && price.contains(".")) {
            try {
                // Example: "10.50" gives the fraction .50, above zero, so decimals stay; "10.00"
                // gives zero and the result is cut to the integer part. A fraction that is not a
                // number leaves hasDecimals false.
                BigDecimal decimals = new BigDecimal(price.substring(price.indexOf(".")));
                if (decimals.compareTo(BigDecimal.ZERO) > 0) {
                    hasDecimals = true;
                }
            } catch (Exception ex) {
            }
        }
        return formatNumberWithAbbrev(price, hasDecimals, alwaysShowDecimals);
    }

    /**
     * Sets both formats and the separator strings from AppConfig's country name, falling back to
     * the default locale's tag for French locales and to English otherwise. The float and integer
     * branches group countries differently, so Costa Rica groups with '.' in floatFormat but with
     * a space in integerFormat.
     */
    public static void initNumberFormats() {
        String countryName = AppConfig.getInstance().getCountryName();
        localeTag = Locale.getDefault().toString();
        if ("Italy".equals(countryName)) {
            floatFormat = NumberFormat.getInstance(Locale.ITALIAN);
        } else if ("Germany".equals(countryName)) {
            floatFormat = NumberFormat.getInstance(Locale.GERMAN);
        } else if ("Poland".equals(countryName)) {// Custom Poland
            floatFormat = NumberFormat.getInstance(new Locale("en_US"));
            DecimalFormat decimalFormat = (DecimalFormat) floatFormat;
            DecimalFormatSymbols symbol = decimalFormat.getDecimalFormatSymbols();
            // (char) 160 is the no-break space U+00A0, so Polish float amounts group with a
            // no-break space and use a comma for decimals.
            symbol.setGroupingSeparator((char) 160);
            symbol.setDecimalSeparator(',');
            decimalFormat.setDecimalFormatSymbols(symbol);
        } else if ("Argentina".equals(countryName) || "Brazil".equals(countryName) || "Chile".equals(countryName) || "Colombia".equals(countryName) || "Costa Rica".equals(countryName) || "Ecuador".equals(countryName) || "Spain".equals(countryName) || "Peru".equals(countryName) || "Uruguay".equals(countryName)) {
            floatFormat = NumberFormat.getInstance(new Locale("en_US"));
            DecimalFormat decimalFormat = (DecimalFormat) floatFormat;
            DecimalFormatSymbols symbol = decimalFormat.getDecimalFormatSymbols();
            symbol.setGroupingSeparator('.');
            symbol.setDecimalSeparator(',');
            decimalFormat.setDecimalFormatSymbols(symbol);
        } else if (localeTag.startsWith("fr_")) {
            floatFormat = NumberFormat.getInstance(Locale.CANADA_FRENCH);
        } else {
            floatFormat = NumberFormat.getInstance(Locale.ENGLISH);
        }


        // integerFormat and the separator strings are chosen together; adjustDecimals and
        // normalizeNumber rely on decimalSeparator being the character this format prints.
        if ("Italy".equals(countryName)) {
            integerFormat = NumberFormat.getInstance(Locale.ITALIAN);
            groupSeparator = ".";
            decimalSeparator = ",";
        } else if ("Germany".equals(countryName)) {
            integerFormat = NumberFormat.getInstance(Locale.GERMAN);
            groupSeparator = ".";
            decimalSeparator = ",";
        } else if ("Poland".equals(countryName) || "Costa Rica".equals(countryName)) {
            integerFormat = NumberFormat.getInstance();
            DecimalFormat decimalFormat = (DecimalFormat) integerFormat;
            DecimalFormatSymbols symbol = decimalFormat.getDecimalFormatSymbols();
            // (char) 32 is a plain space.
            symbol.setGroupingSeparator((char) 32);
            symbol.setDecimalSeparator(',');
            decimalFormat.setDecimalFormatSymbols(symbol);
            groupSeparator = " ";
            decimalSeparator = ",";
		} else if ("Argentina".equals(countryName) || "Brazil".equals(countryName)) {
            integerFormat = NumberFormat.getInstance(new Locale("en_US"));
            DecimalFormat decimalFormat = (DecimalFormat) integerFormat;
            DecimalFormatSymbols symbol = decimalFormat.getDecimalFormatSymbols();
            symbol.setGroupingSeparator('.');
            symbol.setDecimalSeparator(',');
            decimalFormat.setDecimalFormatSymbols(symbol);
            groupSeparator = ".";
            decimalSeparator = ",";
        } else if ("Chile".equals(countryName) || "Colombia".equals(countryName) || "Ecuador".equals(countryName) || "Spain".equals(countryName) || "Uruguay".equals(countryName)) {
            integerFormat = NumberFormat.getInstance();

            DecimalFormat format = (DecimalFormat) integerFormat;
            // Grouping is turned off, so these countries get no thousands separator in
            // integerFormat, only the comma for decimals.
            format.setGroupingUsed(false);
            // Change the decimal separators to comma's
            DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
            symbols.setDecimalSeparator(',');
            format.setDecimalFormatSymbols(symbols);

            groupSeparator = ".";
            decimalSeparator = ",";
        } else if ("Peru".equals(countryName)) {
            // groupSeparator is not assigned for Peru, so it keeps whatever value it held before.
            integerFormat = NumberFormat.getInstance();

            DecimalFormat format = (DecimalFormat) integerFormat;
            format.setGroupingUsed(false);
            DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            format.setDecimalFormatSymbols(symbols);

            decimalSeparator = ".";
        } else if (localeTag.startsWith("fr_")) {
            integerFormat = NumberFormat.getInstance();
            DecimalFormat decimalFormat = (DecimalFormat) integerFormat;
            DecimalFormatSymbols symbol = decimalFormat.getDecimalFormatSymbols();
            symbol.setGroupingSeparator(' ');
            symbol.setDecimalSeparator(',');
            decimalFormat.setDecimalFormatSymbols(symbol);
            groupSeparator = " ";
            decimalSeparator = ",";
        } else {
            integerFormat = NumberFormat.getInstance(Locale.ENGLISH);
            groupSeparator = ",";
            decimalSeparator = ".";
        }

        // Exactly two fraction digits are always printed, so adjustDecimals only has to keep or
        // cut them.
        integerFormat.setMaximumFractionDigits(2);
        integerFormat.setMinimumFractionDigits(2);
    }

    /**
     * uri is used as a package name: with no launch intent the package counts as not installed,
     * otherwise it counts when some activity resolves that intent.
     */
    public static boolean isAppInstalled(String uri) {
        PackageManager pm = AppInstance2.getInstance().getPackageManager();
        boolean installed;
        Intent launchIntent  = pm.getLaunchIntentForPackage(uri);
        if (launchIntent == null) {
            installed = false;
        } else {
            installed = pm.queryIntentActivities(launchIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        }
        return installed;
    }

    /**
     * Negative bounds mean open: (5, 10) gives "5 - 10", (5, -1) the more-than text and 5, (-1,
     * 10) the less-than text and 10, and both negative the any text. %d follows the default
     * locale.
     */
    public static String formatRange(int min, int max) {
        if (min > -1 && max > -1) {
            return String.format("%d - %d", min, max);
        } else if (min > -1 && max <= -1) {
            return String.format("%s %d", AppInstance2.getInstance().getString(R.string.more_than), min);
        } else if (min <= -1 && max > -1) {
            return String.format("%s %d", AppInstance2.getInstance().getString(R.string.less_than), max);
        } else {
            return AppInstance2.getInstance().getString(R.string.any);
        }
    }

    /**
     * Reads "min,max"; a part that is not an integer counts as -1. Examples: "5,10" gives both
     * bounds, ",10" only a maximum, "5" or "5," only a minimum, and "," splits into no parts so it
     * gives the any text.
     */
    public static String formatRangeFromString(String range) {
        if (range == null || range.isEmpty()) {
            return formatRange(-1, -1);
        }

        String[] parts = range.split(",");
        if (parts.length == 0) {
            return formatRange(-1, -1);
        }

        int min = -1;
        int max = -1;
        try {
            min = Integer.parseInt(parts[0]);
        } catch (NumberFormatException e) {
        }

        if (parts.length >= 2) {
            try {
                max = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
            }
        }

        return formatRange(min, max);
    }

    /**
     * A server date made parseable by the "yyyy-MM-dd'T'HH:mm:ss.SSSz" pattern: trimmed, ".000"
     * added when it has no milliseconds, a final Z turned into GMT and a final "+hh:mm" offset
     * into "GMT+hh:mm". Blank input gives "". Null input throws.
     */
    public static String normalizeDateString(String dateString) {
        String trimmed = dateString.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        // The lookahead skips times already followed by a dot or another digit, so "T10:20:30.5"
        // is left alone while "T10:20:30Z" becomes "T10:20:30.000Z".
        String withMillis = trimmed.replaceFirst("(T\\d{2}:\\d{2}:\\d{2})(?![.\\d])", "$1.000");
        // The final Z is turned into GMT first; a final "+01:00" or "-05:30" offset then gets GMT
        // put in front of it.
        return normalizeTimeZone(withMillis).replaceFirst("([+-]\\d{2}:\\d{2})$", "GMT$1");
    }

    /**
     * Only a Z at the end of the string is replaced.
     */
    public static String normalizeTimeZone(String dateString) {
        return dateString.replaceAll("Z$", "GMT");
    }

    /**
     * Both patterns use the default locale, so month and day names follow the device language.
     * Null or empty input is returned as is; a parse or format failure is logged and the input
     * comes back unchanged.
     */
    public static String convertDateFormat(String dateString, String originalPattern, String targetPattern) {
        if (!StringUtils.isEmpty(dateString)) {
            try {
                SimpleDateFormat originalDateFormat = new SimpleDateFormat(originalPattern, Locale.getDefault());
                String dateStringWithFormattedTimeZone = normalizeTimeZone(dateString);
                Date date = originalDateFormat.parse(dateStringWithFormattedTimeZone);

                SimpleDateFormat targetDateFormat = new SimpleDateFormat(targetPattern, Locale.getDefault());
                dateString = targetDateFormat.format(date);
            } catch (Exception ex) {
                Log.w("formatDateString", "Failed to format date: " + dateString + "\nException", ex);
            }
        }

        return dateString;
    }

    /**
     * siteLocale only decides the branch: when it is null or equals the root category id the
     * sanitized root category name is returned, otherwise the sanitized localeName.
     */
    public static String resolveSiteLocale(String siteLocale, String localeName) {
        if (siteLocale == null || siteLocale.equals(CategoryRepository.getRootCategoryId())) {
            siteLocale = StringUtils.sanitize(CategoryRepository.getInstance().getRootCategory().getName());
        } else {
            siteLocale = StringUtils.sanitize(localeName);
        }
        return siteLocale;
    }

    // Removes the SpanWatcher spans from a copy of the text
    public static SpannableString stripSpans(Spanned text) {
        SpannableString newText = new SpannableString(text);
        // getSpans with SpanWatcher.class also returns spans of any class implementing that
        // interface.
        Object[] spans = newText.getSpans(0, newText.length(), SpanWatcher.class);

        for (Object s : spans) {
            newText.removeSpan(s);
        }
        return newText;
    }

    /**
     * Splits on dots and returns the last piece, e.g. "a.b.c" gives "c". Null, text with no dot,
     * and text with a trailing dot come back unchanged: "a." splits into just "a" because
     * String.split drops trailing empty strings.
     */
    public static String getLastDotSegment(String str) {
        String result = str;

        if (str != null) {
            String[] parts = str.split("\\.");
            if (parts.length > 1) {
                result = parts[parts.length - 1];
            }
        }

        return result;
    }

    /**
     * Counts java.util.Formatter-style specifiers, including %% and %n since the conversion may be
     * % or any letter. Example: "%1$s has %d items, 100%%" gives 3.
     */
    public static int countFormatSpecifiers(String formatString) {
        String fsRegExp = "%(\\d+\\$)?([-#+ 0,(\\<]*)?(\\d+)?(\\.\\d+)?([tT])?([a-zA-Z%])";
        Pattern p = Pattern.compile(fsRegExp);
        Matcher m = p.matcher(formatString);

        int count = 0;

        while(m.find()) {
            count += 1;
        }

        return count;
    }

    /**
     * Null gives an empty string. With abbreviate, the characters before the first dot decide:
     * more than nine use the billion suffix, more than six the million suffix, e.g. "12345678.90"
     * gives 12.3 and the million text; a leading minus sign counts toward that length. Otherwise
     * the whole value goes through integerFormat and adjustDecimals, and any exception returns
     * price unchanged, e.g. "abc".
     */
    public static String formatNumberWithAbbrev(String price, boolean alwaysShowDecimals, boolean abbreviate) {
        if (price == null) {
            return "";
        }
        try {
            if (floatFormat == null) {
                initNumberFormats();
            }

            String integerPart = price;
            if (abbreviate) {
                int dotIndex = price.indexOf(".");
                if (dotIndex != -1) {
                    integerPart = price.substring(0, dotIndex);
                }

                if (integerPart.length() > 9) {
                    return formatAbbreviated(integerPart, 9, AppInstance2.getInstance().getString(R.string.billionAbbrev));
                } else if (integerPart.length() > 6) {
                    return formatAbbreviated(integerPart, 6, AppInstance2.getInstance().getString(R.string.millionAbbrev));
                }
            }

            // DecimalFormat rounds HALF_EVEN by default, so "1234.567" prints as "1,234.57" under
            // English separators before adjustDecimals keeps or cuts the decimals.
            BigDecimal bd = new BigDecimal(price);
            String formattedFloat = integerFormat.format(bd);
            return adjustDecimals(formattedFloat, alwaysShowDecimals);
        } catch (Exception e) {
        }
        return price;
    }

    /**
     * Splits a comma separated value into its trimmed, non-empty items, in order.
     */
    public static java.util.List<String> convertCsvToList(String csv) {
        java.util.List<String> items = new java.util.ArrayList<>();
        if (csv == null) {
            return items;
        }
        // Example: " a, ,b," gives ["a", "b"]; null gives an empty list.
        for (String item : csv.split(",")) {
            String trimmed = item.trim();
            if (!trimmed.isEmpty()) {
                items.add(trimmed);
            }
        }
        return items;
    }

    /**
     * The items of a comma separated value as a set, see {@link #convertCsvToList(String)}.
     */
    public static java.util.Set<String> convertCsvToSet(String csv) {
        // LinkedHashSet keeps first-seen order while dropping repeats.
        return new java.util.LinkedHashSet<>(convertCsvToList(csv));
    }
}
