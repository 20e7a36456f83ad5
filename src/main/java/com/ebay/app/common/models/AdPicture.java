/*
 * Describes one picture of an ad in two forms: a map from image-size key to remote URL, and an
 * optional local file path with a dirty flag. The getters look up the URL for a particular size
 * key taken from AppConfig. Those URL getters return null when that size is missing from the map.
 * The object is stored through Gson under short field names and is also passed around as a
 * Parcelable, so both of those orders must stay stable.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import app.config4.AppConfig;

import com.google.gson.annotations.SerializedName;

/**
 * A POJO to contain images for any Ad.
 */
public class AdPicture implements Parcelable {
    @SerializedName("b")
    private String mLocalPath;
    @SerializedName("c")
    private boolean mDirty;
    @SerializedName("d")
    @NonNull
    private final Map<String, String> mImageUrls;
    /**
     * Marked transient so Gson skips it; each constructor fetches it again instead. It is also
     * left out of the parcel, equals and hashCode.
     */
    transient AppConfig mAppConfig;

    public AdPicture(Map<String,String> netImages) {
        mImageUrls = new HashMap<>();
        mAppConfig = AppConfig.featureLazy2();
        // putAll copies the entries, so later changes to the caller's map do not affect this
        // picture.
        this.mImageUrls.putAll(netImages);
    }

    public AdPicture() {
        mImageUrls = new HashMap<>();
        mAppConfig = AppConfig.featureLazy2();
    }

    /**
     * @param localImage The local path of the image
     */
    public AdPicture(String localImage) {
        this();
        this.mLocalPath = localImage;
        // A picture made from a local path starts dirty, which is how AdPictureList.getDirtyImages
        // tells it apart from pictures that came from the server.
        this.mDirty = true;
    }

    protected AdPicture(Parcel in) {
        mImageUrls = new HashMap<>();
        mAppConfig = AppConfig.featureLazy2();
        // The read order here (path, dirty byte, map) must match writeToParcel exactly, or the
        // fields will be misread.
        mLocalPath = in.readString();
        mDirty = in.readByte() != 0;
        in.readMap(mImageUrls, getClass().getClassLoader());
    }

    @NonNull
    public Map<String, String> getImageUrls() {
        return mImageUrls;
    }

    public String getAdZoomUrl() {
        return mImageUrls.get(mAppConfig.getFullScreenImageSize());
    }

    /**
     * Uses the same gallery size key as getDetailsUrl, so the two getters always return the same
     * value.
     */
    public String getNormalUrl() {
        return mImageUrls.get(mAppConfig.getGalleryImageSize());
    }

    public String getPapiImageUrl() {
        return mImageUrls.get(mAppConfig.getDefaultImageSize());
    }

    public String getAdListUrl() {
        return mImageUrls.get(mAppConfig.getListImageSize());
    }

    public String getDetailsUrl() {
        return mImageUrls.get(mAppConfig.getGalleryImageSize());
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        this.mLocalPath = localPath;
    }

    public boolean isDirty() {
        return mDirty;
    }

    public void setDirty(boolean dirty) {
        this.mDirty = dirty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLocalPath);
        dest.writeByte(mDirty ? (byte) 1 : (byte) 0);
        dest.writeMap(mImageUrls);
    }

    public static final Creator<AdPicture> CREATOR = new Creator<AdPicture>() {
        @Override
        public AdPicture createFromParcel(Parcel in) {
            return new AdPicture(in);
        }

        @Override
        public AdPicture[] newArray(int size) {
            return new AdPicture[size];
        }
    };

    @Override
    public String toString() {
        return "AdPicture{" +
               "mLocalPath='" + mLocalPath + '\'' +
               ", mDirty=" + mDirty +
               ", mImageUrls=" + mImageUrls +
               '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdPicture adPicture = (AdPicture) o;

        if (mDirty != adPicture.mDirty) return false;
        // Local paths are compared in a null-safe way: two null paths count as equal. The URL map
        // is never null, so it can be compared directly.
        if (mLocalPath != null ? !mLocalPath.equals(adPicture.mLocalPath) : adPicture.mLocalPath != null)
            return false;
        return mImageUrls.equals(adPicture.mImageUrls);

    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals checks, so equal pictures hash alike.
        int result = mLocalPath != null ? mLocalPath.hashCode() : 0;
        result = 31 * result + (mDirty ? 1 : 0);
        result = 31 * result + mImageUrls.hashCode();
        return result;
    }
}
