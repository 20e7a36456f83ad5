package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.utils.AppInstance2;

import java.util.Locale;
import java.util.Map;

import app.config4.AppConfig;

/**
 * Class that defines what currencies a locale is supported
 */
public class SupportedCurrency implements Parcelable {
    /**
     * These constants are used as switch case labels below, so they must stay compile-time
     * constants.
     */
    public static final String PERU_NUEVO_SOL_SYMBOL = "s/.";
    public static final String PERU_NUEVO_SOL_CODE = "PEN";

    public static final String BRAZIL_REAL_SYMBOL = "R$";
    public static final String BRAZIL_REAL_CODE = "BRL";

    public static final String BRITISH_POUND_SYMBOL = "£";
    public static final String BRITISH_POUND_CODE = "GBP";

    public static final String US_DOLLAR_SYMBOL = "$";
    public static final String US_DOLLAR_ALT_SYMBOL = "U$S";
    public static final String US_DOLLAR_CODE = "USD";

    public static final String EURO_SYMBOL = "€";
    public static final String EURO_CODE = "EUR";

    public static final String TAIWAN_DOLLAR_SYMBOL = "NT$";
    public static final String TAIWAN_DOLLAR_CODE = "TWD";

    public static final String CANADA_DOLLAR_CODE = "CAD";

    public static final String AUSTRALIA_DOLLAR_CODE = "AUD";

    public static final String SOUTH_AFRICA_RAND_SYMBOL = "R";
    public static final String SOUTH_AFRICA_CODE = "ZAR";

    public static final String POLAND_ZLOTY_SYMBOL = "Zł";
    public static final String POLAND_ZLOTY_CODE = "PLN";

    public static final String CHILE_PESO_CODE = "CLP";
    public static final String URUGUAY_PESO_CODE = "UYU";
    public static final String ARGENTINA_PESO_CODE = "ARS";
    public static final String COLUMBIA_PESO_CODE = "COP";
    public static final String COSTA_RICA_COLON_SYMBOL = "₡";
    public static final String COSTA_RICA_COLON_CODE = "CRC";


    /**
     * Both fields may be null. The no-arg constructor leaves them unset, and Parcel round-trips
     * null strings.
     */
    public String localizedSymbol;
    public String currencyCode;

    public SupportedCurrency() {
    }

    public SupportedCurrency(String localizedSymbol, String currencyCode){
        this.localizedSymbol = localizedSymbol;
        this.currencyCode = currencyCode;
    }

    /**
     * Get the currency code for the app's locale.
     * @return Return a String representing the ISO 4217 alphabetic currency code. Return an empty String if doesn't support the concept of currency.
     */
    public static String getDefaultCurrencyCode(){
        // Code and symbol are picked per locale in separate switches, and they do not always
        // agree. LocaleAU gives AUD here but "$" for the symbol, and CL, CO, UY, PE, EC, SG and CR
        // give USD. Keep both switches in step when adding a locale.
        switch (AppConfig.getInstance().getAppLocale()){
            case LocaleUS:
                return US_DOLLAR_CODE;
            case LocaleUK:
                return BRITISH_POUND_CODE;
            case LocaleBR:
                return BRAZIL_REAL_CODE;
            case LocaleAU:
                return AUSTRALIA_DOLLAR_CODE;
            case LocaleES:
                return EURO_CODE;
            case LocaleCL:
                return US_DOLLAR_CODE;
            case LocaleIE:
                return EURO_CODE;
            case LocaleCO:
                return US_DOLLAR_CODE;
            case LocaleCA:
                return CANADA_DOLLAR_CODE;
            case LocaleAR:
                return ARGENTINA_PESO_CODE;
            case LocaleUY:
                return US_DOLLAR_CODE;
            case LocalePE:
                return US_DOLLAR_CODE;
            case LocaleZA:
                return SOUTH_AFRICA_CODE;
            case LocalePL:
                return POLAND_ZLOTY_CODE;
            case LocaleIT:
                return EURO_CODE;
            case LocaleTW:
                return TAIWAN_DOLLAR_CODE;
            case LocaleEC:
                return US_DOLLAR_CODE;
            case LocaleDE:
                return EURO_CODE;
            case LocaleSG:
                return US_DOLLAR_CODE;
            case LocaleCR:
                return US_DOLLAR_CODE;
            // Unlisted locales get an empty string, never null, so callers can switch on the
            // result.
            default:
                return "";
        }
    }

    /**
     * Returns the symbol of the app locale's default currency.
     *
     * @return Returns a String containing the currency symbol. Return an empty String if doesn't support the concept of currency.
     */
    public static String getDefaultCurrencySymbol(){
        // USD locales differ in symbol: CL, CO, UY, PE, EC and CR give "U$S", while SG gives "$".
        // LocaleAR gives "$" here, though its code is ARS.
        switch (AppConfig.getInstance().getAppLocale()){
            case LocaleUS:
                return US_DOLLAR_SYMBOL;
            case LocaleUK:
                return BRITISH_POUND_SYMBOL;
            case LocaleBR:
                return BRAZIL_REAL_SYMBOL;
            case LocaleAU:
                return US_DOLLAR_SYMBOL;
            case LocaleES:
                return EURO_SYMBOL;
            case LocaleCL:
                return US_DOLLAR_ALT_SYMBOL;
            case LocaleIE:
                return EURO_SYMBOL;
            case LocaleCO:
                return US_DOLLAR_ALT_SYMBOL;
            case LocaleCA:
                return US_DOLLAR_SYMBOL;
            case LocaleAR:
                return US_DOLLAR_SYMBOL;
            case LocaleUY:
                return US_DOLLAR_ALT_SYMBOL;
            case LocalePE:
                return US_DOLLAR_ALT_SYMBOL;
            case LocaleZA:
                return SOUTH_AFRICA_RAND_SYMBOL;
            case LocalePL:
                return POLAND_ZLOTY_SYMBOL;
            case LocaleIT:
                return EURO_SYMBOL;
            case LocaleTW:
                return TAIWAN_DOLLAR_SYMBOL;
            case LocaleEC:
                return US_DOLLAR_ALT_SYMBOL;
            case LocaleDE:
                return EURO_SYMBOL;
            case LocaleSG:
                return US_DOLLAR_SYMBOL;
            case LocaleCR:
                return US_DOLLAR_ALT_SYMBOL;
            default:
                return "";

        }
    }

    /**
     * Converts an ISO 4217 Currency Code
     * to the correspondent currency Symbol.
     *
     * @param currencyCode String with the Currency Code.
     *
     * @return Returns a String containing the currency symbol. Return an empty String if doesn't support the concept of currency.
     */

    public static String convertCurrencyCodeToSymbol(String currencyCode){
        // A null code falls back to the app locale's default, because switching on a null String
        // throws NullPointerException. An unlisted locale gives an empty code and so an empty
        // symbol.
        if (currencyCode == null){
            currencyCode = SupportedCurrency.getDefaultCurrencyCode();
        }
        switch (currencyCode){
            case US_DOLLAR_CODE:
                // USD alone depends on the app locale; see getDollarSymbol.
                return getDollarSymbol();
            case AUSTRALIA_DOLLAR_CODE:
                return US_DOLLAR_SYMBOL;
            case CANADA_DOLLAR_CODE:
                return US_DOLLAR_SYMBOL;
            case BRAZIL_REAL_CODE:
                return BRAZIL_REAL_SYMBOL;
            case BRITISH_POUND_CODE:
                return BRITISH_POUND_SYMBOL;
            case EURO_CODE:
                return EURO_SYMBOL;
            case TAIWAN_DOLLAR_CODE:
                return TAIWAN_DOLLAR_SYMBOL;
            case SOUTH_AFRICA_CODE:
                return SOUTH_AFRICA_RAND_SYMBOL;
            case POLAND_ZLOTY_CODE:
                return POLAND_ZLOTY_SYMBOL;
            // The peso codes CLP, UYU, ARS and COP all map to "$".
            case CHILE_PESO_CODE:
                return US_DOLLAR_SYMBOL;
            case URUGUAY_PESO_CODE:
                return US_DOLLAR_SYMBOL;
            case ARGENTINA_PESO_CODE:
                return US_DOLLAR_SYMBOL;
            case COLUMBIA_PESO_CODE:
                return US_DOLLAR_SYMBOL;
            case COSTA_RICA_COLON_CODE:
                return COSTA_RICA_COLON_SYMBOL;
            case PERU_NUEVO_SOL_CODE:
                return PERU_NUEVO_SOL_SYMBOL;
            default:
                return "";
        }
    }

    /**
     * Returns the symbol of the specified currency.
     *
     * @param currencyCode String with the Currency Code.
     * @return Returns a String containing the currency symbol. Return an empty String if doesn't support the concept of currency.
     */
    public String currencyCodeToSymbol(String currencyCode){
        // Instance wrapper; it uses no instance state.
        return convertCurrencyCodeToSymbol(currencyCode);
    }

    /**
     * CO, CR, PE, EC, UY, CL, ES, BR and AR all fall through to "U$S"; the blank line does not end
     * the fall-through. Every other locale, including US and CA, gets "$".
     */
    private static String getDollarSymbol() {
        switch (AppConfig.getInstance().getAppLocale()){
            case LocaleUS:
                return US_DOLLAR_SYMBOL;
            case LocaleCA:
                return US_DOLLAR_SYMBOL;
            case LocaleCO:
            case LocaleCR:
            case LocalePE:
            case LocaleEC:
            case LocaleUY:
            case LocaleCL:

            case LocaleES:
            case LocaleBR:
            case LocaleAR:
                return US_DOLLAR_ALT_SYMBOL;
            default:
                return US_DOLLAR_SYMBOL;
        }
    }



    public static final Parcelable.Creator<SupportedCurrency> CREATOR = new Parcelable.Creator<SupportedCurrency>() {
        @Override
        public SupportedCurrency createFromParcel(Parcel source) {
            return new SupportedCurrency(source);
        }

        @Override
        public SupportedCurrency[] newArray(int size) {
            return new SupportedCurrency[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor below.
        dest.writeString(this.localizedSymbol);
        dest.writeString(this.currencyCode);
    }

    public SupportedCurrency(Parcel in) {
        this.localizedSymbol = in.readString();
        this.currencyCode = in.readString();
    }

    /**
     * Get a list of {@link SupportedValue}s for the configured currencies.
     * Note: Each {@link SupportedValue} will have the value (ISO 4217 Currency Code) and
     * a localized label.
     * @param appConfig You must pass the {@link AppConfig} that you would like to produce the
     *                  supported currencies
     * @param appInstance Pass a context with the {@link AppInstance2} object.
     * @return An array of {@link SupportedValue}s. If the configured maps are missing or
     * empty, will return an empty array.
     */
    public SupportedValue[] getSupportedCurrenciesForLocale(@NonNull AppConfig appConfig, @NonNull AppInstance2 appInstance){

        Map<String,String> fieldValueMap = appConfig.getFieldValueMap();
        Map<String,Integer> packageNameMap = appConfig.getPackageNameMap();
        SupportedValue[] supportedValues;
        // If either map is null or empty, the result is a zero-length array, never null.
        if (fieldValueMap == null || fieldValueMap.size() == 0 ||
                packageNameMap == null || packageNameMap.size() == 0){
            supportedValues = new SupportedValue[0];
        }else{
            // One slot per fieldValueMap key, in that map's iteration order. Every key must also
            // be in packageNameMap, because a missing key unboxes a null Integer and throws
            // NullPointerException.
            supportedValues = new SupportedValue[fieldValueMap.size()];
            int i =0;
            for (String countryIsoValue : fieldValueMap.keySet()){
                SupportedValue currency = new SupportedValue();
                supportedValues[i] = currency;
                currency.value = countryIsoValue;
                // The label formats R.string.CurrencyChoice with the string resource that
                // packageNameMap gives for the key and the fieldValueMap value for the same key.
                currency.localizedLabel = appInstance.getString(R.string.CurrencyChoice,appInstance.getString(packageNameMap.get(countryIsoValue)),fieldValueMap.get(countryIsoValue));
                i++;
            }
        }
        return supportedValues;
    }

    /**
     * Reads the device's default locale, not the app locale.
     */
    public boolean showCurrencySymbolOnTheLeft() {
        Locale deviceLocale = Locale.getDefault();

        // The symbol goes on the right only for fr_CA, plain pl and pl_PL, matched exactly; pl_PL
        // with a variant, or pt_BR, gives true.
        return !(deviceLocale.equals(Locale.CANADA_FRENCH) || deviceLocale.equals(new Locale("pl")) || deviceLocale.equals(new Locale("pl", "PL")));
    }
}
