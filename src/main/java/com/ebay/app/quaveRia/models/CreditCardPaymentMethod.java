/*
 * Stores the card details a user enters (name, number, expiry, verification code, save flag) on
 * top of PaymentMethod and carries them across Parcels. The base versions of the brand rules
 * reject every number, report a maximum length of 0 and an empty type name, and give a 3-digit
 * code. Brand subclasses override these. writeToParcel and the Parcel constructor must agree on
 * field order after the superclass data, and saveCard travels as the text "true" or "false".
 */
package com.ebay.app.quaveRia.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCardPaymentMethod extends PaymentMethod implements Parcelable {

    /**
     * Always builds this base class from the parcel data.
     */
    public static final Creator<CreditCardPaymentMethod> CREATOR = new Creator<CreditCardPaymentMethod>() {
        @Override
        public CreditCardPaymentMethod createFromParcel(Parcel in) {
            return new CreditCardPaymentMethod(in);
        }

        @Override
        public CreditCardPaymentMethod[] newArray(int size) {
            return new CreditCardPaymentMethod[size];
        }
    };
    private String cardNumber;
    private String nameOnCard;
    private String expirationDate;
    private String verificationCode;
    private boolean saveCard;

    public CreditCardPaymentMethod() {
    }

    public CreditCardPaymentMethod(int id, String name, String type) {
        super(id, name, type);
    }

    public CreditCardPaymentMethod(PaymentMethod method) {
        super(method);
    }

    /**
     * Reads in exactly the order writeToParcel writes: superclass fields, name, number, expiry,
     * code, then the save flag.
     */
    public CreditCardPaymentMethod(Parcel in) {
        super(in);
        nameOnCard = in.readString();
        cardNumber = in.readString();
        expirationDate = in.readString();
        verificationCode = in.readString();
        // parseBoolean yields false for null or any text other than "true" (ignoring case).
        saveCard = Boolean.parseBoolean(in.readString());
    }

    /**
     * The base type matches no prefix; brand subclasses decide.
     */
    public boolean cardMatchOnFirstDigit(String firstDigit) {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardNumberDisplayString(String cardNumber) {
        return cardNumber;
    }

    public String getCardTypeName() {
        return "";
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    // The expiration date may use '/', '-' or '.' between month and year
    public String getExpirationMonth() {
        // For example, "7/25" splits to "7", parses to 7 and is returned as "07". Non-numeric text
        // throws NumberFormatException.
        String expMonth = expirationDate.split("/|-|\\.")[0];
        int month = Integer.parseInt(expMonth);
        return String.format("%02d", month);
    }

    public String getExpirationYear() {
        // Parsing drops leading zeros, so "07-2025" gives "2025" and "7/05" gives "5". An expiry
        // with no separator has no second part, and indexing it throws
        // ArrayIndexOutOfBoundsException.
        String expYear = expirationDate.split("/|-|\\.")[1];
        int year = Integer.parseInt(expYear);
        return Integer.valueOf(year).toString();
    }

    public int getMaxCardNumberLength() {
        return 0;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public boolean getSaveCard() {
        return saveCard;
    }

    public int getSecurityCodeLength() {
        return 3;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public boolean isCardValid(String cardNumber) {
        return false;
    }

    /**
     * Sets all the necessary values of the credit card.
     */
    public void setCardInfo(String nameOnCard, String cardNumber, String expiringDate, String verificationCode) {
        // saveCard is not touched here; it keeps its value until setSaveCard is called.
        this.nameOnCard = nameOnCard;
        this.cardNumber = cardNumber;
        this.expirationDate = expiringDate;
        this.verificationCode = verificationCode;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setSaveCard(boolean saveCard) {
        this.saveCard = saveCard;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data must go first, because the Parcel constructor calls super(in) before
        // reading the card fields.
        super.writeToParcel(dest, flags);
        dest.writeString(nameOnCard);
        dest.writeString(cardNumber);
        dest.writeString(expirationDate);
        dest.writeString(verificationCode);
        // Written as text so the constructor can read it back with Boolean.parseBoolean.
        dest.writeString(Boolean.toString(saveCard));
    }
}
