/*
 * Holds one suggestion, either a name with a category id or a make/model pair with ids and a URL
 * path, plus a selected flag. It travels between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order, and CREATOR rebuilds
 * instances. Equality and hashing cover every field, including the selected flag.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class Suggestion implements Parcelable {

    private String mName;
    private String mCategoryId;
    /**
     * The ids default to 0, which toString treats as unset and omits.
     */
    private int mMakeId = 0;
    private int mModelId = 0;
    private String mMake;
    private String mModel;
    private String mUrlPath;
    private boolean mSelected;

    public Suggestion(String name, String categoryId) {
        this.mName = name;
        this.mCategoryId = categoryId;
    }

    /**
     * Leaves the name and category id null; isCrossPromoSuggestion tells these suggestions apart.
     */
    public Suggestion(int mMakeId, String make, int mModelId, String model, String pathName) {
        this.mMakeId = mMakeId;
        this.mModelId = mModelId;
        this.mMake = make;
        this.mModel = model;
        this.mUrlPath = pathName;
    }

    public String getName() {
        return mName;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public int getModelId() {
        return mModelId;
    }

    public int getMakeId() {
        return mMakeId;
    }

    public String getMake() {
        return mMake;
    }

    public String getModel() {
        return mModel;
    }

    public String getUrlPath() {
        return mUrlPath;
    }

    public boolean isCrossPromoSuggestion(){
        // TextUtils.isEmpty counts both null and "" as empty. A name/category suggestion returns
        // false, and one with any non-empty make, model or path returns true.
        return (!TextUtils.isEmpty(mMake) || !TextUtils.isEmpty(mModel) || !TextUtils.isEmpty(mUrlPath));
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    @NonNull
    @Override
    public String toString() {
        // Skips null strings and zero ids; e.g. new Suggestion(3, "X", 0, "Y", null) prints
        // Suggestion{, mMakeId=3, mMake='X', mModel='Y', mSelected=false}, keeping the leading
        // comma when the name is null.
        return "Suggestion{" +
                (mName != null ? "mName='" + mName + '\'' : "") +
                (mCategoryId != null ? ", mCategoryId='" + mCategoryId + '\'' : "") +
                (mMakeId != 0 ? ", mMakeId=" + mMakeId : "") +
                (mModelId != 0 ? ", mModelId=" + mModelId : "") +
                (mMake != null ? ", mMake='" + mMake + '\'' : "") +
                (mModel != null ? ", mModel='" + mModel + '\'' : "") +
                (mUrlPath != null ? ", mUrlPath='" + mUrlPath + '\'' : "") +
                ", mSelected=" + mSelected +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeString(this.mCategoryId);
        dest.writeInt(this.mMakeId);
        dest.writeInt(this.mModelId);
        dest.writeString(this.mMake);
        dest.writeString(this.mModel);
        dest.writeString(this.mUrlPath);
        // The flag is written as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.mSelected ? (byte) 1 : (byte) 0);
    }

    protected Suggestion(Parcel in) {
        // Reads in exactly the order writeToParcel writes; changing one side without the other
        // shifts every later field.
        this.mName = in.readString();
        this.mCategoryId = in.readString();
        this.mMakeId = in.readInt();
        this.mModelId = in.readInt();
        this.mMake = in.readString();
        this.mModel = in.readString();
        this.mUrlPath = in.readString();
        this.mSelected = in.readByte() != 0;
    }

    /**
     * Leaves every string null, both ids 0 and the flag false.
     */
    public Suggestion() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // Suggestion. mSelected takes part, so toggling selection changes equality.
        if (o == null || getClass() != o.getClass()) return false;

        Suggestion that = (Suggestion) o;

        if (mMakeId != that.mMakeId) return false;
        if (mModelId != that.mModelId) return false;
        if (mSelected != that.mSelected) return false;
        if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
        if (mMake != null ? !mMake.equals(that.mMake) : that.mMake != null) return false;
        if (mModel != null ? !mModel.equals(that.mModel) : that.mModel != null) return false;
        if (mUrlPath != null ? !mUrlPath.equals(that.mUrlPath) : that.mUrlPath != null)
            return false;
        return mCategoryId != null ? mCategoryId.equals(that.mCategoryId) : that.mCategoryId == null;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, so equal objects always get equal hashes.
        int result = mName != null ? mName.hashCode() : 0;
        result = 31 * result + mMakeId;
        result = 31 * result + mModelId;
        result = 31 * result + (mMake != null ? mMake.hashCode() : 0);
        result = 31 * result + (mModel != null ? mModel.hashCode() : 0);
        result = 31 * result + (mUrlPath != null ? mUrlPath.hashCode() : 0);
        result = 31 * result + (mCategoryId != null ? mCategoryId.hashCode() : 0);
        result = 31 * result + (mSelected ? 1 : 0);
        return result;
    }

    /**
     * Android reads this static field to rebuild instances from a Parcel; newArray only allocates.
     */
    public static final Parcelable.Creator<Suggestion> CREATOR = new Parcelable.Creator<Suggestion>() {
        @Override
        public Suggestion createFromParcel(Parcel source) {
            return new Suggestion(source);
        }

        @Override
        public Suggestion[] newArray(int size) {
            return new Suggestion[size];
        }
    };
}
