/*
 * Applies MasterCard rules to card input. Any prefix starting with 5 counts as a possible match
 * while typing. The display form groups digits in fours, and a complete number must be 16 digits
 * starting 51 to 55. Fixed values give the type name, a 19-character input limit and a 3-digit
 * security code.
 */
package com.ebay.app.quaveRia.models;

import android.annotation.SuppressLint;

import java.util.regex.Pattern;

@SuppressLint("ParcelCreator")
public class MasterCardPaymentMethod extends CreditCardPaymentMethod {

    /**
     * 19 equals the 16 digits plus the three spaces inserted by getCardNumberDisplayString.
     */
    private static final int CARD_NUMBER_MAX_LENGTH = 19;
    private static final int SECURITY_CODE_LENGTH = 3;
    /**
     * Spaces are not allowed, so formatted input must be stripped before validation.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^5[1-5][0-9]{14}$");

    @Override
    public boolean cardMatchOnFirstDigit(String firstDigitOfCardNumber) {
        // Only the first character is checked, so "56" passes here even though isCardValid later
        // rejects it.
        return firstDigitOfCardNumber.startsWith("5");
    }

    @Override
    public String getCardNumberDisplayString(String cardNumber) {
        cardNumber = cardNumber.replace(" ", "");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cardNumber.length(); i++) {
            // A space goes before indexes 4, 8 and 12, so "5555555555554444" becomes "5555 5555
            // 5555 4444".
            if (i == 4 || i == 8 || i == 12) {
                builder.append(" ");
            }
            builder.append(cardNumber.charAt(i));
        }
        return builder.toString();
    }

    @Override
    public String getCardTypeName() {
        return "mastercard";
    }

    @Override
    public int getMaxCardNumberLength() {
        return CARD_NUMBER_MAX_LENGTH;
    }

    @Override
    public int getSecurityCodeLength() {
        return SECURITY_CODE_LENGTH;
    }

    @Override
    public boolean isCardValid(String cardNumber) {
        return NUMBER_PATTERN.matcher(cardNumber).matches();
    }
}
