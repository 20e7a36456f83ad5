/*
 * Models an American Express card. While digits are being typed, it checks whether the prefix can
 * still belong to this brand. It formats a number into three groups, and it accepts a complete
 * number only if it has 15 digits and starts with 34 or 37. The remaining methods return fixed
 * values: the type name, the input length limit and a 4-digit security code.
 */
package com.ebay.app.quaveRia.models;

import android.annotation.SuppressLint;

import java.util.regex.Pattern;

@SuppressLint("ParcelCreator")
public class AmericanExpressPaymentMethod extends CreditCardPaymentMethod {

    /**
     * 17 equals the 15 digits plus the two spaces that getCardNumberDisplayString inserts.
     */
    private static final int CARD_NUMBER_MAX_LENGTH = 17;
    private static final int SECURITY_CODE_LENGTH = 4;

    /**
     * Spaces are not allowed, so a formatted number must have its spaces removed before it is
     * passed to isCardValid.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^3[47][0-9]{13}$");

    @Override
    public boolean cardMatchOnFirstDigit(String firstDigitOfCardNumber) {
        // A single character only needs to be '3', since the second digit is still unknown. Two or
        // more characters need 34 or 37, so "35" fails. An empty string returns false.
        if (firstDigitOfCardNumber.length() == 1) {
            return firstDigitOfCardNumber.startsWith("3");
        } else if (firstDigitOfCardNumber.length() > 1) {
            return firstDigitOfCardNumber.startsWith("34") || firstDigitOfCardNumber.startsWith("37");
        }
        return false;
    }

    @Override
    public String getCardNumberDisplayString(String cardNumber) {
        cardNumber = cardNumber.replace(" ", "");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cardNumber.length(); i++) {
            // A space is inserted before index 4 and before index 10, so "378282246310005" becomes
            // "3782 822463 10005". Stripping spaces first lets an already formatted number be
            // passed back in.
            if (i == 4 || i == 10) {
                builder.append(" ");
            }
            builder.append(cardNumber.charAt(i));
        }
        return builder.toString();
    }

    @Override
    public String getCardTypeName() {
        return "amex";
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
