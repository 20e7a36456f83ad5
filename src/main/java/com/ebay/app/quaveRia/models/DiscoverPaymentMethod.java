package com.ebay.app.quaveRia.models;

import android.annotation.SuppressLint;

import java.util.regex.Pattern;

@SuppressLint("ParcelCreator")
public class DiscoverPaymentMethod extends CreditCardPaymentMethod {
    /**
     * Exactly 16 digits starting with 6011, 644 to 649 or 65. Spaces fail the match, so strip
     * display spaces before validating.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^6(?:011|4[4-9][0-9]|5[0-9]{2})[0-9]{12}$");
    private static final int SECURITY_CODE_LENGTH = 3;
    /**
     * 19 is the 16 digits plus the three spaces getCardNumberDisplayString inserts.
     */
    private static final int CARD_NUMBER_MAX_LENGTH = 19;

    @Override
    public boolean cardMatchOnFirstDigit(String cardText) {
        return cardText.startsWith("6");
    }

    @Override
    public String getCardNumberDisplayString(String cardText) {
        cardText = cardText.replace(" ", "");

        // 4 groups of 4 digits, as for Visa and Mastercard.
        StringBuilder cardNumberBuilder = new StringBuilder();
        for (int i = 0; i < cardText.length(); i++) {
            if ((i == 4) || (i == 8) || (i == 12)) {
                cardNumberBuilder.append(" ");
            }
            cardNumberBuilder.append(cardText.charAt(i));
        }
        return cardNumberBuilder.toString();
    }

    @Override
    public String getCardTypeName() {
        return "discover";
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
