/*
 * Holds one user profile as Gson reads it from JSON, with each public field bound to the JSON key
 * in its @SerializedName. The second constructor fills only display name, photo flag, gender and
 * billing address from a map of login attributes. Getters mostly return fields as stored, but the
 * two Boolean flags and the active ad count turn null into false or 0. Gender always passes
 * through setGender when it comes from the map, so a name that is missing from the local enum
 * becomes UNKNOWN.
 */
package com.ebay.app.userAccount.models.raw;

import logging.Logger;

import com.ebay.app.userAccount.models.BillingAddress;
import com.ebay.app.userAccount.models.UserProfile;
import userprofile.UserProfileAgeRange;
import userprofile.UserProfileBadges;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class RawPapiUserProfile {

    /**
     * Log tag used only by setGender when it falls back to UNKNOWN.
     */
    private static final String TAG = Logger.makeTag(RawPapiUserProfile.class);

    /**
     * Gson matches fields by the annotation value rather than the field name, so renaming a field
     * is fine but changing the string breaks parsing; keys absent from the JSON leave the field
     * null.
     */
    @SerializedName("latestActivityDate")
    public String mLatestActivityDate;

    @SerializedName("registrationDate")
    public String mRegistrationDate;

    @SerializedName("userId")
    public String mUserId;

    @SerializedName("email")
    public String mEmail;

    @SerializedName("hashedEmail")
    public String mHashedEmail;

    @SerializedName("hashedEmailHex")
    public String mHashedEmailHex;

    @SerializedName("hashedUserId")
    public String mHashedUserId;

    @SerializedName("nickname")
    public String mNickname;

    @SerializedName("phoneNumber")
    public String mPhoneNumber;

    @SerializedName("postcode")
    public String mPostcode;

    @SerializedName("profilePhotoEnabled")
    public Boolean mProfilePhotoEnabled;

    @SerializedName("displayName")
    public String mDisplayName;

    @SerializedName("profilePhotoUrl")
    public String mProfilePhotoUrl;

    @SerializedName("userActiveAdCount")
    public Integer mUserActiveAdCount;

    @SerializedName("emailVerified")
    public Boolean mEmailVerified;

    @SerializedName("userHistoricalAdCount")
    public Integer mUserHistoricalAdCount;

    @SerializedName("gender")
    public Gender mGender;

    @SerializedName("ageRange")
    public UserProfileAgeRange mAgeRange;

    @SerializedName("socialProviders")
    public List<String> mSocialProviders;

    @SerializedName("messagingResponseRate")
    public Integer mMessagingResponseRate;

    @SerializedName("averageMessagingResponseTime")
    public String mAverageMessagingResponseTime;

    @SerializedName("avgMessagingResponseTimeMS")
    public Long mAverageMessagingResponseTimeMS;

    @SerializedName("billingAddress")
    public RawPapiBillingAddress mBillingAddress;

    @SerializedName("emailOptIns")
    public UserProfileBadges mEmailOptIns;

    @SerializedName("businessInfo")
    public RawPapiBusinessInfo mBusinessInfo;

    /**
     * Gson uses this no-argument constructor when deserializing, so every field starts null before
     * JSON values are assigned.
     */
    public RawPapiUserProfile() {
        // Do nothing.
    }

    /**
     * Fills the profile members from login attribute values keyed by attribute name.
     */
    public RawPapiUserProfile(Map<String, Object> loginAttributes) {
        // Unknown keys are ignored, and values are cast directly, so a value of the wrong type
        // throws ClassCastException; a null value passes the cast and is kept as null.
        for (String key : loginAttributes.keySet()) {
            switch (key) {
                case "UserDisplayName":
                    mDisplayName = (String) loginAttributes.get(key);
                    break;
                case "UserPhotoEnabled":
                    mProfilePhotoEnabled = (Boolean) loginAttributes.get(key);
                    break;
                case "UserGender":
                    // The map holds UserProfile.Gender, a different enum, so it is converted by
                    // constant name: FEMALE there becomes Gender.FEMALE here, and a name with no
                    // match here becomes UNKNOWN.
                    final UserProfile.Gender userGender = (UserProfile.Gender) loginAttributes.get(key);
                    if (userGender != null) {
                        setGender(userGender.name());
                    }
                    break;
                case "UserBillingAddress":
                    final BillingAddress userBillingAddress = (BillingAddress) loginAttributes.get(key);
                    if (userBillingAddress != null) {
                        // Copies the six address parts in the order street, extra delivery info,
                        // city, state, zip, country; a null address leaves mBillingAddress null.
                        mBillingAddress = new RawPapiBillingAddress(userBillingAddress.getStreet(),
                                userBillingAddress.getAdditionalDeliveryInfo(),
                                userBillingAddress.getCity(),
                                userBillingAddress.getState(),
                                userBillingAddress.getZipCode(),
                                userBillingAddress.getCountry());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public UserProfileAgeRange getAgeRange() {
        return mAgeRange;
    }

    public String getAverageMessagingResponseTime() {
        return mAverageMessagingResponseTime;
    }

    public RawPapiBillingAddress getBillingAddress() { return mBillingAddress; }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getEmail() {
        return mEmail;
    }

    public UserProfileBadges getEmailOptIns() {
        return mEmailOptIns;
    }

    /**
     * Returns false instead of null when the JSON had no emailVerified key.
     */
    public Boolean getEmailVerified() {
        if (mEmailVerified != null) {
            return mEmailVerified;
        }
        return false;
    }

    public Gender getGender() {
        return mGender;
    }

    public String getHashedEmail() {
        return mHashedEmail;
    }

    public String getHashedEmailHex() {
        return mHashedEmailHex;
    }

    public String getHashedUserId() {
        return mHashedUserId;
    }

    public String getLatestActivityDate() {
        return mLatestActivityDate;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getPostcode() {
        return mPostcode;
    }

    /**
     * Returns false instead of null, so callers can test the flag without a null check.
     */
    public Boolean getProfilePhotoEnabled() {
        if (mProfilePhotoEnabled != null) {
            return mProfilePhotoEnabled;
        }
        return false;
    }

    public String getProfilePhotoUrl() {
        return mProfilePhotoUrl;
    }

    public String getRegistrationDate() {
        return mRegistrationDate;
    }

    /**
     * Returns 0 when the count is absent, which avoids a NullPointerException when the Integer is
     * unboxed to int.
     */
    public int getUserActiveAdCount() {
        if (mUserActiveAdCount != null) {
            return mUserActiveAdCount;
        }
        return 0;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * valueOf needs the exact constant name: "male" throws IllegalArgumentException and null
     * throws NullPointerException, which the second catch handles; both cases log and store
     * UNKNOWN.
     */
    public void setGender(String genderString) {
        try {
            mGender = Gender.valueOf(genderString);
        } catch (IllegalArgumentException e) {
            Logger.log(TAG, "setGender of '" + genderString + "' is not valid; setting to " + Gender.UNKNOWN);
            mGender = Gender.UNKNOWN;
        } catch (Exception e) {
            Logger.log(TAG, "setGender failure (exception " + e.getClass().getSimpleName() + "); setting to " + Gender.UNKNOWN);
            mGender = Gender.UNKNOWN;
        }
    }

    public enum Gender {
        @SerializedName("MALE")
        MALE,
        @SerializedName("FEMALE")
        FEMALE,
        @SerializedName("UNKNOWN")
        UNKNOWN
    }

}
