/*
 * Supplies the Visa-specific card rules to CreditCardPaymentMethod: a quick first-digit check,
 * display formatting in groups of four, a 3-digit security code, a 19-character input limit and
 * full validation against a 16-digit pattern beginning with 4.
 */
package com.ebay.app.quaveRia.models;

import android.annotation.SuppressLint;

import java.util.regex.Pattern;

@SuppressLint("ParcelCreator")
public class VisaPaymentMethod extends CreditCardPaymentMethod {
    /**
     * Requires exactly 16 digits with a leading 4 and nothing else, so a number with spaces, as
     * formatted for display, fails.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^4[0-9]{15}$");
    private static final int SECURITY_CODE_LENGTH = 3;
    /**
     * Equal to 16 digits plus the 3 spaces that getCardNumberDisplayString inserts.
     */
    private static final int CARD_NUMBER_MAX_LENGTH = 19;

    @Override
    public boolean cardMatchOnFirstDigit(String cardText) {
        // Only the first character is tested; an empty string returns false.
        return cardText.startsWith("4");
    }

    @Override
    public String getCardNumberDisplayString(String cardText) {
        // Getting rid of any spaces first.
        cardText = cardText.replace(" ", "");

        // Spacing out card number to display VISA, which is 4 groups of 4 digits
        StringBuilder cardNumberBuilder = new StringBuilder();

        for (int i = 0; i < cardText.length(); i++) {
            // Inserts a space before the characters at indexes 4, 8 and 12, so "4000123412341234"
            // becomes "4000 1234 1234 1234"; any digits past the sixteenth are appended without
            // further spaces.
            if ((i == 4) || (i == 8) || (i == 12)) {
                cardNumberBuilder.append(" ");
            }
            cardNumberBuilder.append(cardText.charAt(i));
        }
        return cardNumberBuilder.toString();
    }

    @Override
    public String getCardTypeName() {
        return "visa";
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
    public boolean isCardValid(String cardText) {
        return NUMBER_PATTERN.matcher(cardText).matches();
    }

}
