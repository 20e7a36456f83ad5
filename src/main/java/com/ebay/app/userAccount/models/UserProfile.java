/*
 * Mutable model of a user's profile: identifiers, contact and email-preference data, verification
 * flags, demographic and messaging statistics, image sources, billing address and business data,
 * each behind a plain getter and setter. Only a few accessors add logic. The display name can fall
 * back to the business name when an ad is supplied, a gender string is parsed into the enum with
 * UNKNOWN as the fallback, and the email-verified flag turns null into false. The profile image
 * prefers a local path over the remote URL. The copy constructor duplicates the billing address
 * and shares the references of the other fields it copies.
 */
package com.ebay.app.userAccount.models;

import android.net.Uri;

import androidx.annotation.NonNull;

import logging.Logger;
import util.StringUtils;

import com.ebay.app.common.models.ad.Ad;
import com.velderex.userprofile.api.profile.UserProfileAdyenVerificationStatus;

import java.util.List;

public class UserProfile {
    /**
     * Tag for the Logger calls in setGender.
     */
    private static final String TAG = Logger.makeTag(UserProfile.class);
    private Integer mActiveAdCount;
    private UserProfileAdyenVerificationStatus mAdyenVerificationStatus;
    private Integer mAgeRangeMax;
    private Integer mAgeRangeMin;
    private Long mAverageMessagingResponseTimeMS;
    private BillingAddress mBillingAddress;
    private BusinessInfo mBusinessInfo;
    private String mCasBusinessName;
    private DeprecatedUserProfileFields mDeprecatedUserProfileFields;
    /**
     * Several string fields start as empty strings instead of null, but their setters accept null.
     * The non-null default therefore holds only until a setter is called.
     */
    private String mDisplayName = "";
    private Boolean mEmailVerified;
    private Gender mGender;
    private String mHashedUserEmail = "";
    private String mHashedUserEmailHex = "";
    private String mHashedUserId = "";
    private Integer mHistoricalAdCount;
    private String mLocalProfilePicture;
    private String mNickName = "";
    private boolean mPaymentsOptedIn = false;
    private String mPhoneNumber = "";
    private boolean mPhoneNumberVerified = false;
    private String mPrimaryContactEmail;
    private String mProfileImageUrl;
    private String realHashedUserId = "";
    private String realUserId;
    private Integer mResponseRate;
    private Boolean mSendMarketingEmail;
    private Boolean mSendUpsellEmail;
    private List<String> mSocialProviders;
    private String mUserEmail;
    private String mUserId;
    private String mUserLastActivityDate;
    @NonNull
    private String mUserRegistrationDate;
    private String mUserResponseTimeText;
    private boolean mUserPhotoEnabled;
    private String mUserWebsite;

    /**
     * UNKNOWN is also what setGender(String) stores for any name it cannot parse.
     */
    public enum Gender {
        MALE,
        FEMALE,
        UNKNOWN
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this profile.
     */
    public List<String> getSocialProviders() {
        return this.mSocialProviders;
    }

    public void setSocialProviders(List<String> socialProviders) {
        this.mSocialProviders = socialProviders;
    }

    /**
     * A null display name becomes an empty string here, while setDisplayName stores null as given.
     * Every other field keeps its declared default.
     */
    public UserProfile(String displayName, Boolean sendMarketingEmail, Boolean sendUpsellEmail) {
        this.mDisplayName = displayName != null ? displayName : "";
        this.mSendMarketingEmail = sendMarketingEmail;
        this.mSendUpsellEmail = sendUpsellEmail;
    }

    // Falls back to the business name when an ad is given and the name is not the "n/a" placeholder.
    @NonNull
    private String getDisplayNameOrContactPosterName(Ad ad) {
        // Order of checks: a non-empty own display name always wins. Otherwise the business name
        // is used only when an ad was passed and the business name is neither empty nor "n/a" in
        // any letter case. Examples with an empty display name: an ad plus business name "Acme
        // Motors" returns "Acme Motors"; business name "N/A" returns ""; a null ad returns ""
        // whatever the business name.
        if (!StringUtils.isEmpty(this.mDisplayName)) {
            return this.mDisplayName;
        }
        // Only the presence of the ad matters; none of its data is read.
        if (ad == null || StringUtils.isEmpty(getCasBusinessName()) || getCasBusinessName().equalsIgnoreCase("n/a")) {
            return "";
        }
        return getCasBusinessName();
    }

    public String getUserId() {
        return this.mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    /**
     * Kept separate from mUserId; the copy constructor carries both.
     */
    public String getRealUserId() {
        return this.realUserId;
    }

    public void setRealUserId(String userId) {
        this.realUserId = userId;
    }

    public String getHashedUserId() {
        return this.mHashedUserId;
    }

    public void setHashedUserId(String hashedUserId) {
        this.mHashedUserId = hashedUserId;
    }

    public String getRealHashedUserId() {
        return this.realHashedUserId;
    }

    public void setRealHashedUserId(String realHashedUserId) {
        this.realHashedUserId = realHashedUserId;
    }

    public String getUserRegistrationDate() {
        return this.mUserRegistrationDate;
    }

    public void setUserRegistrationDate(String userRegistrationDate) {
        this.mUserRegistrationDate = userRegistrationDate;
    }

    /**
     * Passes no ad, so this never falls back to the business name and returns "" when the display
     * name is empty.
     */
    public String getDisplayName() {
        return getDisplayNameOrContactPosterName(null);
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public String getNickName() {
        return this.mNickName;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    public String getPhoneNumber() {
        return this.mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    public boolean getPhoneNumberVerified() {
        return this.mPhoneNumberVerified;
    }

    public void setPhoneNumberVerified(boolean phoneNumberVerified) {
        this.mPhoneNumberVerified = phoneNumberVerified;
    }

    public boolean getPaymentsOptedIn() {
        return this.mPaymentsOptedIn;
    }

    public void setPaymentsOptedIn(boolean paymentsOptedIn) {
        this.mPaymentsOptedIn = paymentsOptedIn;
    }

    public String getUserWebsite() {
        return this.mUserWebsite;
    }

    public void setUserWebsite(String userWebsite) {
        this.mUserWebsite = userWebsite;
    }

    public String getUserEmail() {
        return this.mUserEmail;
    }

    public void setUserEmail(String userEmail) {
        this.mUserEmail = userEmail;
    }

    public String getPrimaryContactEmail() {
        return this.mPrimaryContactEmail;
    }

    public void setPrimaryContactEmail(String primaryContactEmail) {
        this.mPrimaryContactEmail = primaryContactEmail;
    }

    /**
     * Enum.valueOf needs the exact constant name, so "male" or "Male" throw
     * IllegalArgumentException and become UNKNOWN. A null string makes valueOf throw
     * NullPointerException, which the second catch also turns into UNKNOWN. This overload
     * therefore never leaves the field null.
     */
    public void setGender(String gender) {
        try {
            this.mGender = Gender.valueOf(gender);
        } catch (IllegalArgumentException ex) {
            Logger.log(TAG, "setGender of '" + gender + "' is not valid; setting to UNKNOWN");
            this.mGender = Gender.UNKNOWN;
        } catch (Exception ex2) {
            Logger.log(TAG, "setGender failure (exception " + ex2.getClass().getSimpleName() + "); setting to UNKNOWN");
            this.mGender = Gender.UNKNOWN;
        }
    }

    /**
     * Unlike the string overload, this stores null as given, so getGender may return null.
     */
    public void setGender(Gender gender) {
        this.mGender = gender;
    }

    public Gender getGender() {
        return this.mGender;
    }

    public void setAgeRangeMin(Integer ageRangeMin) {
        this.mAgeRangeMin = ageRangeMin;
    }

    public Integer getAgeRangeMin() {
        return this.mAgeRangeMin;
    }

    public void setAgeRangeMax(Integer ageRangeMax) {
        this.mAgeRangeMax = ageRangeMax;
    }

    public Integer getAgeRangeMax() {
        return this.mAgeRangeMax;
    }

    /**
     * Pairs with getResponseRate; the names differ, but both use mResponseRate.
     */
    public void setMessagingResponseRate(Integer responseRate) {
        this.mResponseRate = responseRate;
    }

    public Integer getResponseRate() {
        return this.mResponseRate;
    }

    public void setAverageMessagingResponseTimeMS(Long responseTimeMS) {
        this.mAverageMessagingResponseTimeMS = responseTimeMS;
    }

    public Long getAverageMessagingResponseTimeMS() {
        return this.mAverageMessagingResponseTimeMS;
    }

    public void setHistoricalAdCount(Integer historicalAdCount) {
        this.mHistoricalAdCount = historicalAdCount;
    }

    public Integer getHistoricalAdCount() {
        return this.mHistoricalAdCount;
    }

    public void setHashedUserEmail(String hashedUserEmail) {
        this.mHashedUserEmail = hashedUserEmail;
    }

    public String getHashedUserEmail() {
        return this.mHashedUserEmail;
    }

    public void setHashedUserEmailHex(String hashedUserEmailHex) {
        this.mHashedUserEmailHex = hashedUserEmailHex;
    }

    public String getHashedUserEmailHex() {
        return this.mHashedUserEmailHex;
    }

    public void setActiveAdCount(Integer activeAdCount) {
        this.mActiveAdCount = activeAdCount;
    }

    public Integer getActiveAdCount() {
        return this.mActiveAdCount;
    }

    public String getUserLastActivityDate() {
        return this.mUserLastActivityDate;
    }

    public void setUserLastActivityDate(String userLastActivityDate) {
        this.mUserLastActivityDate = userLastActivityDate;
    }

    /**
     * Null means unknown and is reported as false, so callers get a primitive and never hit an
     * unboxing failure.
     */
    public boolean getEmailVerified() {
        return this.mEmailVerified != null && Boolean.TRUE.equals(this.mEmailVerified);
    }

    public void setEmailVerified(Boolean emailVerified) {
        this.mEmailVerified = emailVerified;
    }

    public void setSendMarketingEmail(Boolean sendMarketingEmail) {
        this.mSendMarketingEmail = sendMarketingEmail;
    }

    public Boolean getSendMarketingEmail() {
        return this.mSendMarketingEmail;
    }

    public void setSendUpsellEmail(Boolean sendUpsellEmail) {
        this.mSendUpsellEmail = sendUpsellEmail;
    }

    public Boolean getSendUpsellEmail() {
        return this.mSendUpsellEmail;
    }

    /**
     * Returns the raw field, without the fallbacks of getDisplayName; it can be null after
     * setDisplayName(null).
     */
    public String getCurrentUserDisplayName() {
        return this.mDisplayName;
    }

    /**
     * Pass the ad being viewed to allow the business-name fallback; null behaves like
     * getDisplayName().
     */
    public String getDisplayName(Ad ad) {
        return getDisplayNameOrContactPosterName(ad);
    }

    public String getProfileImageUrl() {
        return this.mProfileImageUrl;
    }

    public void setProfileImageUrl(String imageUrl) {
        this.mProfileImageUrl = imageUrl;
    }

    /**
     * A non-null local picture path wins over the remote URL, even when it is empty. The method
     * returns null only when both are null. Example: local path null and URL set gives Uri.parse
     * of the URL.
     */
    public Uri getProfileImage() {
        String imageUrl = this.mLocalProfilePicture != null ? this.mLocalProfilePicture : getProfileImageUrl();
        if (imageUrl != null) {
            return Uri.parse(imageUrl);
        }
        return null;
    }

    public void setLocalProfilePicture(String imagePath) {
        this.mLocalProfilePicture = imagePath;
    }

    public void setUserPhotoEnabled(boolean userPhotoEnabled) {
        this.mUserPhotoEnabled = userPhotoEnabled;
    }

    public boolean isUserPhotoEnabled() {
        return this.mUserPhotoEnabled;
    }

    /**
     * Stores the reference, so later setter calls on that address also change this profile's
     * address.
     */
    public void setBillingAddress(BillingAddress billingAddress) {
        this.mBillingAddress = billingAddress;
    }

    public BillingAddress getBillingAddress() {
        return this.mBillingAddress;
    }

    public String getUserResponseTimeText() {
        return this.mUserResponseTimeText;
    }

    public void setUserResponseTimeText(String userResponseTimeText) {
        this.mUserResponseTimeText = userResponseTimeText;
    }

    public String getCasBusinessName() {
        return this.mCasBusinessName;
    }

    public void setCasBusinessName(String casBusinessName) {
        this.mCasBusinessName = casBusinessName;
    }

    public void setDeprecatedUserProfileFields(DeprecatedUserProfileFields deprecatedUserProfileFields) {
        this.mDeprecatedUserProfileFields = deprecatedUserProfileFields;
    }

    public DeprecatedUserProfileFields getDeprecatedUserProfileFields() {
        return this.mDeprecatedUserProfileFields;
    }

    public void setAdyenVerificationStatus(UserProfileAdyenVerificationStatus adyenVerificationStatus) {
        this.mAdyenVerificationStatus = adyenVerificationStatus;
    }

    public UserProfileAdyenVerificationStatus getAdyenVerificationStatus() {
        return this.mAdyenVerificationStatus;
    }

    public BusinessInfo getBusinessInfo() {
        return this.mBusinessInfo;
    }

    public void setBusinessInfo(BusinessInfo mBusinessInfo) {
        this.mBusinessInfo = mBusinessInfo;
    }

    /**
     * Copies field by field; a null other leaves every field at its declared default. Strings,
     * boxed numbers, the verification status and the deprecated-fields object are shared by
     * reference. Social providers, business info and the payments opt-in are not assigned here and
     * keep their defaults in the copy.
     */
    public UserProfile(UserProfile other) {
        if (other != null) {
            this.mAdyenVerificationStatus = other.mAdyenVerificationStatus;
            this.mUserId = other.mUserId;
            this.realUserId = other.realUserId;
            this.mHashedUserId = other.mHashedUserId;
            this.realHashedUserId = other.realHashedUserId;
            this.mDisplayName = other.mDisplayName;
            this.mNickName = other.mNickName;
            this.mPhoneNumber = other.mPhoneNumber;
            this.mPhoneNumberVerified = other.mPhoneNumberVerified;
            this.mUserRegistrationDate = other.mUserRegistrationDate;
            this.mUserWebsite = other.mUserWebsite;
            this.mUserEmail = other.mUserEmail;
            this.mPrimaryContactEmail = other.mPrimaryContactEmail;
            this.mHashedUserEmail = other.mHashedUserEmail;
            this.mHashedUserEmailHex = other.mHashedUserEmailHex;
            this.mActiveAdCount = other.mActiveAdCount;
            this.mUserLastActivityDate = other.mUserLastActivityDate;
            this.mEmailVerified = other.mEmailVerified;
            this.mSendMarketingEmail = other.mSendMarketingEmail;
            this.mSendUpsellEmail = other.mSendUpsellEmail;
            this.mCasBusinessName = other.mCasBusinessName;
            this.mProfileImageUrl = other.mProfileImageUrl;
            this.mLocalProfilePicture = other.mLocalProfilePicture;
            this.mUserPhotoEnabled = other.mUserPhotoEnabled;
            // The guard is needed because BillingAddress's copy constructor turns null into an
            // all-null address. It keeps a missing address null in the copy, while a present one
            // gets its own instance.
            if (other.mBillingAddress != null) {
                this.mBillingAddress = new BillingAddress(other.mBillingAddress);
            }
            this.mUserResponseTimeText = other.mUserResponseTimeText;
            this.mGender = other.mGender;
            this.mAgeRangeMax = other.mAgeRangeMax;
            this.mAgeRangeMin = other.mAgeRangeMin;
            this.mResponseRate = other.mResponseRate;
            this.mAverageMessagingResponseTimeMS = other.mAverageMessagingResponseTimeMS;
            this.mHistoricalAdCount = other.mHistoricalAdCount;
            // Both profiles now reference the same instance.
            this.mDeprecatedUserProfileFields = other.mDeprecatedUserProfileFields;
        }
    }

    /**
     * Leaves every field at its declared default until setters fill it.
     */
    public UserProfile() {
    }
}
