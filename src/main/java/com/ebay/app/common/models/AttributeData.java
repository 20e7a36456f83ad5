/*
 * Holds one attribute as it moves through the app: its type, option list, current selection, date
 * range, post and search flags, and its link to a parent attribute whose selection limits its
 * options. The selection lives in mSelectedOption. The value and label lists hold the chain of
 * choices from root to leaf. setSelectedOption drops that chain when the new selection no longer
 * matches its first value. setParentValue replaces the option list from the parent's selection and
 * drops a selection that is no longer offered. getOptionFromSelectedString turns the state into
 * the value to send, throwing BlankOptionalAttributeException when nothing usable is set.
 * Instances cross screens through Parcel, and Gson maps the fields through short JSON keys.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.domain.refine.exception.BlankOptionalAttributeException;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.utils.AppInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Two instances are equal only when nearly every field matches, including both value lists, so a
 * copy stops being equal once either of its lists changes.
 */
public class AttributeData implements Parcelable {
    public static final String OPTIONAL = "optional";
    public static final String REQUIRED = "required";
    public static final String UNSUPPORTED = "unsupported";

    public static final int AD_TYPE_NONE = 0;
    public static final int AD_TYPE_OFFERED = 1;
    public static final int AD_TYPE_WANTED = 2;

    public enum AttributeType {
        NUMBER,
        LONG,
        ENUM,
        DATE,
        STRING,
        SHORT,
        BOOLEAN,
        RANGE,
        INTEGER,
        FLOAT,
        DECIMAL,
        DATETIME,
        UNKNOWN; // If this ordering changes, writing to Parcelable will need to be rewritten

        /**
         * Matching ignores case because the input is upper-cased, so "enum" gives ENUM. A name
         * with no constant, such as "text", throws inside the try and yields UNKNOWN. So does a
         * null input, whose toUpperCase call throws.
         */
        public static AttributeType fromString(String val) {
            try {
                return valueOf(val.toUpperCase());
            } catch (Exception e) {
                return UNKNOWN;
            }
        }
    }
    
    /**
     * Gson reads and writes this field under the key "a", and the other annotated fields use the
     * following letters. Changing a key changes the JSON this class accepts and produces.
     */
    @SerializedName("a")
    private String mDisplayString;

    @SerializedName("b")
    private AttributeType mType = AttributeType.UNKNOWN;

    @SerializedName("c")
    private String mSubType;

    @SerializedName("d")
    private String mName;

    @SerializedName("e")
    private String mSelectedOption;

    @SerializedName("f")
    private String mSearchStyle;

    @SerializedName("g")
    private List<SupportedValue> mOptionsList;

    @SerializedName("h")
    private String mPriceRange;

    @SerializedName("i")
    private String mDateRangeStart;
    
    @SerializedName("j")
    private String mDateRangeEnd;

    @SerializedName("k")
    private boolean mRequiredToPost;

    private boolean mSupportedInPost;

    private boolean mSupportedInSearch;

    private boolean mHiddenInPost;

    private boolean mIsSpecial;

    private String mPreviewDateDisplayData;

    /**
     * Name of the parent attribute. It is never set to an empty string through setDependentParent.
     */
    @SerializedName("l")
    private String mDependentParent;

    /**
     * The parent's selection that the current option list was taken from, set only by
     * setParentValue.
     */
    @SerializedName("m")
    private String mParentValue;

    @SerializedName("n")
    private DependentAttributeData mDependentAttributeData;

    /**
     * Any non-null value, even an empty string, makes hasChild return true.
     */
    @SerializedName("o")
    private String mChildAttributeName;

    /**
     * Kept paired by index with mAttributeValues: the label at position i belongs to the value at
     * position i. setSelectedOption and setAttributeValueAndLabelForPreview always clear or append
     * both lists together.
     */
    @NonNull
    private List<String> mAttributeValueLabels = new ArrayList<>(); //summary of labels that user has selected for attributes at root.child.grandchild.etc

    @NonNull
    private List<String> mAttributeValues = new ArrayList<>(); //summary of values that user has selected for attributes at root.child.grandchild.etc

    public AttributeData() {
    }

    /**
     * Builds an attribute from a name, a selection and one label, while the value list stays
     * empty. getSelectedSupportedValue on the result therefore returns null, because the option
     * list is null and the fallback needs both lists non-empty.
     */
    public static AttributeData getData(String attributeName, String attributeValue, String attributeLabel) {
        AttributeData attributeData = new AttributeData();
        attributeData.setName(attributeName);
        attributeData.setSelectedOption(attributeValue);
        // setSelectedOption runs while the value list is still empty, so it clears nothing. The
        // label list set here is a modifiable list holding the single label.
        attributeData.setAttributeValueLabels(new ArrayList<>(Collections.singletonList(attributeLabel)));
        return attributeData;
    }

    public AttributeData copy() {
        // Copies field by field, so any field added to the class must also be added here, or
        // copies will silently lose it.
        AttributeData newObject = new AttributeData();

        newObject.mDisplayString = this.mDisplayString;
        newObject.mType = this.mType;
        newObject.mSubType = this.mSubType;
        newObject.mName = this.mName;
        newObject.mSelectedOption = this.mSelectedOption;
        newObject.mSearchStyle = this.mSearchStyle;
        newObject.mOptionsList = this.mOptionsList == null ? null : new ArrayList<SupportedValue>(this.mOptionsList);
        newObject.mPriceRange = this.mPriceRange;
        newObject.mDateRangeStart = this.mDateRangeStart;
        newObject.mDateRangeEnd = this.mDateRangeEnd;
        newObject.mRequiredToPost = this.mRequiredToPost;
        newObject.mSupportedInPost = this.mSupportedInPost;
        newObject.mSupportedInSearch = this.mSupportedInSearch;
        newObject.mHiddenInPost = this.mHiddenInPost;
        newObject.mIsSpecial = this.mIsSpecial;
        newObject.mPreviewDateDisplayData = this.mPreviewDateDisplayData;
        newObject.mDependentParent = this.mDependentParent;
        newObject.mParentValue = this.mParentValue;
        newObject.mDependentAttributeData = this.mDependentAttributeData;
        newObject.mChildAttributeName = this.mChildAttributeName;
        // The two value lists are copied into new lists, so clearing or adding to them on the
        // copy leaves the original alone. The options list is a new list holding the
        // same SupportedValue items, and mDependentAttributeData is the same instance.
        newObject.mAttributeValueLabels = new ArrayList<>(this.mAttributeValueLabels);
        newObject.mAttributeValues = new ArrayList<>(this.mAttributeValues);

        return newObject;
    }

    public String getDisplayString() {
        return mDisplayString;
    }
    
    @NonNull
    public String getName() {
        return mName == null ? "" : mName;
    }

    /**
     * Returns the last dot-separated part of the name.
     */
    @NonNull
    public String getNameId() {
        // For "cars.make.model", lastIndexOf gives the index of the last dot, so the result is
        // "model". With no dot, lastIndexOf returns -1 and substring(0) returns the whole name. A
        // null name gives "".
        return getName().substring(getName().lastIndexOf(".") + 1);
    }

    public String getSubType() {
        return mSubType == null ? "" : mSubType;
    }
    
    public AttributeType getType() {
        return mType;
    }

    public void setType(AttributeType type) {
        mType = type;
    }

    public void setType(String typeString) {
        // A null or unrecognised string stores UNKNOWN rather than failing.
        mType = AttributeType.fromString(typeString);
    }

    public String getSearchStyle() {
        return mSearchStyle;
    }
    
    public List<SupportedValue> getOptionsList() {
        return mOptionsList;
    }

    public void setOptionsList(List<SupportedValue> optionsList) {
        mOptionsList = optionsList;
    }

    public String getSelectedOption() {
        return mSelectedOption;
    }

    /**
     * The chain survives only when the new selection equals its first value. With values ["cars",
     * "cars.bmw"], selecting "cars" keeps both lists, while "bikes" or null clears values and
     * labels together. An empty chain is left as it is.
     */
    public void setSelectedOption(String selectedOption) {
        mSelectedOption = selectedOption;
        if (mAttributeValues.size() > 0 && (mSelectedOption == null || !mSelectedOption.equals(mAttributeValues.get(0)))) {
            mAttributeValues.clear();
            mAttributeValueLabels.clear();
        }
    }

    /**
     * First looks the selection up by value in the option list. If there is no match, or no
     * selection or list, it builds a SupportedValue from the first value and first label of the
     * chain, even when those differ from mSelectedOption. It returns null when either list is
     * empty.
     */
    public SupportedValue getSelectedSupportedValue() {
        if (mSelectedOption != null && mOptionsList != null) {
            for (SupportedValue sv : mOptionsList) {
                if (mSelectedOption.equals(sv.value)) {
                    return sv;
                }
            }
        }
        if (mAttributeValueLabels.size() > 0 && mAttributeValues.size() > 0) {
            return new SupportedValue(mAttributeValues.get(0), mAttributeValueLabels.get(0));
        } else {
            return null;
        }
    }

    public String getPreviewDateDisplayData() {
        return mPreviewDateDisplayData;
    }

    public void setPreviewDateDisplayData(String previewDateDisplayData) {
        mPreviewDateDisplayData = previewDateDisplayData;
    }

    public String getRangeStart() {
        return mDateRangeStart;
    }

    public void setRangeStart(String rangeStart) {
        mDateRangeStart = rangeStart;
    }

    public String getRangeEnd() {
        return mDateRangeEnd;
    }

    public void setRangeEnd(String rangeEnd) {
        mDateRangeEnd = rangeEnd;
    }

    public boolean isRequiredToPost() {
        return mRequiredToPost;
    }

    public void setRequiredToPost(boolean requiredToPost) {
        mRequiredToPost = requiredToPost;
    }

    public boolean isSupportedForPost() {
        return mSupportedInPost;
    }

    public void setSupportedInPost(boolean supportedInPost) {
        mSupportedInPost = supportedInPost;
    }

    public boolean isHiddenInPost() {
        return mHiddenInPost;
    }

    public void setHiddenInPost(boolean hiddenInPost) {
        mHiddenInPost = hiddenInPost;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setSearchStyle(String searchStyle) {
        this.mSearchStyle = searchStyle;
    }

    public void setSubType(String subType) {
        this.mSubType = subType;
    }

    public void setSupportedInSearch(boolean supportedInSearch) {
        mSupportedInSearch = supportedInSearch;
    }

    public boolean isSpecialAttribute() {
        return mIsSpecial;
    }

    public void setAsSpecialAttribute() {
        mIsSpecial = true;
    }

    public void setDisplayString(String str) {
        mDisplayString = str;
    }

    public boolean isSupportedForSearch() {
        return mSupportedInSearch;
    }

    public String getFirstAttributeValue() {
        return mAttributeValues.size() > 0 ? mAttributeValues.get(0) : null;
    }

    /**
     * Returns "" when no labels are held, unlike getFirstAttributeValue, which returns null.
     */
    public String getFirstAttributeValueFirstChildLabel() {
        return mAttributeValueLabels.size() > 0 ? getAttributeValueLabels().get(0) : "";
    }

    /**
     * @return the array of labels that we use to summarize information about selected attributes
     */
    @NonNull
    public List<String> getAttributeValueLabels() {
        return mAttributeValueLabels;
    }

    /**
     * sets the list of labels summarizing the data
     */
    public void setAttributeValueLabels(@NonNull List<String> attributeValueLabels) {
        this.mAttributeValueLabels = attributeValueLabels;
    }

    /**
     * @return the list of values that we use to get the selected values of the attributes that lead to leaf option
     */
    @NonNull
    public List<String> getAttributeValues() {
        return mAttributeValues;
    }

    /**
     * sets the list of values that lead to the leaf option;
     */
    public void setAttributeValues(@NonNull List<String> attributeValues) {
        this.mAttributeValues = attributeValues;
    }

    /**
     * A null value clears both lists. Otherwise the pair is appended only when the value is new.
     * After adding "cars", adding "cars" again with any label changes nothing, while adding "bmw"
     * gives values ["cars", "bmw"] and one matching label per value.
     */
    public void setAttributeValueAndLabelForPreview(String attributeValue, String attributeValueLabel) {
        if (attributeValue == null) {
            mAttributeValues.clear();
            mAttributeValueLabels.clear();
            return;
        }

        if (!mAttributeValues.contains(attributeValue)) {
            mAttributeValues.add(attributeValue);
            mAttributeValueLabels.add(attributeValueLabel);
        }
    }

    public String getDependentParent() {
        return mDependentParent == null ? "" : mDependentParent;
    }

    /**
     * A null or empty argument is ignored and the earlier parent stays, so this setter cannot
     * clear the link.
     */
    public void setDependentParent(String dependentParent) {
        if (dependentParent != null) {
            if (dependentParent.length() > 0) {
                this.mDependentParent = dependentParent;
            }
        }
    }

    public boolean hasDependentParent() {
        return mDependentParent != null && mDependentParent.length() > 0;
    }

    public String getChildAttributeName() {
        return mChildAttributeName;
    }

    public boolean hasChild() {
        return mChildAttributeName != null;
    }

    public void setChildAttributeName(String mChildAttributeName) {
        this.mChildAttributeName = mChildAttributeName;
    }

    public void setDependentAttributeData(DependentAttributeData mDependentAttributeData) {
        this.mDependentAttributeData = mDependentAttributeData;
    }

    public DependentAttributeData getDependentAttributeData() {
        return mDependentAttributeData;
    }

    /**
     * Only an ENUM attribute with a parent name and dependent data reacts; every other attribute
     * ignores the call. The parent must be non-null because its selection is read directly. The
     * option list becomes whatever the dependent data gives for that selection, which may be null.
     * The child's own selection is kept only if it still appears in the new list. It is cleared by
     * direct assignment, so the value and label lists are left as they were.
     */
    public void setParentValue(AttributeData parentAttributeData) {
        String parentAttributeDataSelectedOption = parentAttributeData.mSelectedOption;

        if (mDependentParent != null && mType == AttributeType.ENUM) {
            if (mDependentAttributeData != null) {
                mOptionsList = mDependentAttributeData.getOptionsList(parentAttributeDataSelectedOption);
                mParentValue = parentAttributeDataSelectedOption;
                // With a null new list the current selection is kept, because the membership check
                // is skipped.
                if (mSelectedOption != null && mOptionsList != null) {
                    Boolean hasOptionInNewList = false;
                    for (SupportedValue item : mOptionsList) {
                        if (mSelectedOption.equals(item.value)) {
                            //we have this option in the dependent attributes list so no change
                            hasOptionInNewList = true;
                            break;
                        }
                    }
                    if (!hasOptionInNewList) {
                        //we do not have this option in the dependent attributes list so clear the selected value
                        mSelectedOption = null;
                    }
                }
            }
        }
    }

    /**
     * Returns the localized label of the first option whose value equals the argument. A null
     * argument matches nothing and is returned as null.
     */
    public String getOptionDisplayFromOption(String selectedOption) {
        if (getOptionsList() != null) {
            for (SupportedValue item : getOptionsList()) {
                if (item.value != null && item.value.equals(selectedOption)) {
                    return item.localizedLabel;
                }
            }
        }
        // not among the options, so the raw value is shown
        return selectedOption;
    }

    /**
     * For a DATE attribute with subtype RANGE, both ends must be non-empty, and start "A" with end
     * "B" gives "A,B". Otherwise the exception is thrown. A non-required attribute also throws
     * when its selection is null or equals the localized "Optional" label. A required one skips
     * that label check, so only a null or empty selection throws.
     */
    public String getOptionFromSelectedString() {
        // we need to determine the option selected based on the string given
        String selectedOption = getSelectedOption();

        // Needs the application instance to load the string resource. The comparison below ignores
        // case.
        String optional = AppInstance.getInstance().getString(R.string.Optional);

        if ("RANGE".equals(mSubType) && mType == AttributeType.DATE) {
            if (mDateRangeStart != null && mDateRangeStart.length() != 0) {
                if (mDateRangeEnd != null && mDateRangeEnd.length() != 0) {
                    selectedOption = mDateRangeStart + "," + mDateRangeEnd;
                } else {
                    throw new BlankOptionalAttributeException();
                }
            } else {
                throw new BlankOptionalAttributeException();
            }
        }

        // an attribute that is not required and still holds the "Optional" label counts as blank
        if (!isRequiredToPost() && (selectedOption == null || selectedOption.equalsIgnoreCase(optional))) {
            throw new BlankOptionalAttributeException();
        }

        if (selectedOption == null || selectedOption.length() == 0) {
            throw new BlankOptionalAttributeException();
        }

        return selectedOption;
    }

    /**
     * getName, getSubType and getDependentParent never return null, so for those fields a null and
     * an empty string compare as equal. Each boolean test "!a == b" is true exactly when the two
     * flags differ, which makes the method return false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AttributeData data = (AttributeData) o;

        if (getDisplayString() != null ? !getDisplayString().equals(data.getDisplayString()) : data.getDisplayString() != null)
            return false;
        if (getType() != data.getType()) return false;
        if (getSubType() != null ? !getSubType().equals(data.getSubType()) : data.getSubType() != null) return false;
        if (getName() != null ? !getName().equals(data.getName()) : data.getName() != null) return false;
        if (getSelectedOption() != null ? !getSelectedOption().equals(data.getSelectedOption()) : data.getSelectedOption() != null)
            return false;
        if (getSearchStyle() != null ? !getSearchStyle().equals(data.getSearchStyle()) : data.getSearchStyle() != null)
            return false;
        if (getOptionsList() != null ? !getOptionsList().equals(data.getOptionsList()) : data.getOptionsList() != null)
            return false;
        if (mPriceRange != null ? !mPriceRange.equals(data.mPriceRange) : data.mPriceRange != null)
            return false;
        if (mDateRangeStart != null ? !mDateRangeStart.equals(data.mDateRangeStart) : data.mDateRangeStart != null)
            return false;
        if (mDateRangeEnd != null ? !mDateRangeEnd.equals(data.mDateRangeEnd) : data.mDateRangeEnd != null)
            return false;
        if (!isRequiredToPost() == data.isRequiredToPost()) return false;
        if (!isSupportedForPost() == data.isSupportedForPost()) return false;
        if (!isSupportedForSearch() == data.isSupportedForSearch()) return false;
        if (!isHiddenInPost() == data.isHiddenInPost()) return false;
        if (!isSpecialAttribute() == data.isSpecialAttribute()) return false;
        if (getDependentParent() != null ? !getDependentParent().equals(data.getDependentParent()) : data.getDependentParent() != null)
            return false;
        if (mParentValue != null ? !mParentValue.equals(data.mParentValue) : data.mParentValue != null)
            return false;
        if (getDependentAttributeData() != null ? !getDependentAttributeData().equals(data.getDependentAttributeData()) : data.getDependentAttributeData() != null)
            return false;
        if (getChildAttributeName() != null ? !getChildAttributeName().equals(data.getChildAttributeName()) : data.getChildAttributeName() != null)
            return false;
        if (getPreviewDateDisplayData() != null ? !getPreviewDateDisplayData().equals(data.getPreviewDateDisplayData()) : data.getPreviewDateDisplayData() != null)
            return false;
        if (getAttributeValueLabels() != null ? !getAttributeValueLabels().equals(data.getAttributeValueLabels()) : data.getAttributeValueLabels() != null)
            return false;
        if (getAttributeValues() != null ? !getAttributeValues().equals(data.getAttributeValues()) : data.getAttributeValues() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses fewer fields than equals, leaving out mSupportedInPost and both value lists, so
        // objects that differ only there share a hash code. Each boolean adds 1 when it is false
        // and 0 when it is true.
        int result = getDisplayString() != null ? getDisplayString().hashCode() : 0;
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        result = 31 * result + (getSubType() != null ? getSubType().hashCode() : 0);
        result = 31 * result + getName().hashCode();
        result = 31 * result + (getSelectedOption() != null ? getSelectedOption().hashCode() : 0);
        result = 31 * result + (getSearchStyle() != null ? getSearchStyle().hashCode() : 0);
        result = 31 * result + (getOptionsList() != null ? getOptionsList().hashCode() : 0);
        result = 31 * result + (mPriceRange != null ? mPriceRange.hashCode() : 0);
        result = 31 * result + (mDateRangeStart != null ? mDateRangeStart.hashCode() : 0);
        result = 31 * result + (mDateRangeEnd != null ? mDateRangeEnd.hashCode() : 0);
        result = 31 * result + (!mRequiredToPost ? 1 : 0);
        result = 31 * result + (!mSupportedInSearch ? 1 : 0);
        result = 31 * result + (!mHiddenInPost ? 1 : 0);
        result = 31 * result + (!mIsSpecial ? 1 : 0);
        result = 31 * result + (mPreviewDateDisplayData != null ? mPreviewDateDisplayData.hashCode() : 0);
        result = 31 * result + (getDependentParent() != null ? getDependentParent().hashCode() : 0);
        result = 31 * result + (mParentValue != null ? mParentValue.hashCode() : 0);
        result = 31 * result + (getDependentAttributeData() != null ? getDependentAttributeData().hashCode() : 0);
        result = 31 * result + (getChildAttributeName() != null ? getChildAttributeName().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Includes only six fields. The selection, flags and value lists are left out.
        return mDisplayString + " : " + mType.toString() + " : "
            + mName + " : " + mOptionsList + " : " + mPriceRange
            + " : " + mSearchStyle;
    }

    public boolean isDisplay() {
        // enum attributes are only displayed when they have at least one option
        if (mType == AttributeType.ENUM) {
            return mOptionsList != null && mOptionsList.size() != 0;
        }
        // Every type other than ENUM, including UNKNOWN, is always displayed.
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write here must be matched by a read of the same kind, in the same order, in the Parcel
     * constructor. A null type is written as -1, and any other type as its ordinal. writeList
     * needs every SupportedValue to be a type Parcel can write.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mDisplayString);
        out.writeInt(mType == null ? -1 : mType.ordinal());
        out.writeString(mSubType);
        out.writeString(mName);
        out.writeString(mSelectedOption);
        out.writeString(mSearchStyle);
        out.writeList(mOptionsList);
        out.writeString(mPriceRange);
        out.writeString(mDateRangeStart);
        out.writeString(mDateRangeEnd);
        out.writeInt(mRequiredToPost ? 1 : 0);
        out.writeInt(mSupportedInPost ? 1 : 0);
        out.writeInt(mSupportedInSearch ? 1 : 0);
        out.writeInt(mHiddenInPost ? 1 : 0);
        out.writeInt(mIsSpecial ? 1 : 0);
        out.writeString(mPreviewDateDisplayData);
        out.writeString(mDependentParent);
        out.writeString(mParentValue);
        out.writeParcelable(mDependentAttributeData, 0);
        out.writeString(mChildAttributeName);
        out.writeStringList(mAttributeValueLabels);
        out.writeStringList(mAttributeValues);
    }

    protected AttributeData(Parcel in) {
        mDisplayString = in.readString();
        int tmpMType = in.readInt();
        // The ordinal indexes values() directly, so a stored ordinal only means the same type
        // while the enum order is unchanged.
        mType = tmpMType == -1 ? null : AttributeType.values()[tmpMType];
        mSubType = in.readString();
        mName = in.readString();
        mSelectedOption = in.readString();
        mSearchStyle = in.readString();
        // Starts from an empty list, so an option list written as null comes back empty rather
        // than null.
        mOptionsList = new ArrayList<SupportedValue>();
        in.readList(mOptionsList, getClass().getClassLoader());
        mPriceRange = in.readString();
        mDateRangeStart = in.readString();
        mDateRangeEnd = in.readString();
        mRequiredToPost = in.readInt() != 0;
        mSupportedInPost = in.readInt() != 0;
        mSupportedInSearch = in.readInt() != 0;
        mHiddenInPost = in.readInt() != 0;
        mIsSpecial = in.readInt() != 0;
        mPreviewDateDisplayData = in.readString();
        mDependentParent = in.readString();
        mParentValue = in.readString();
        // Uses DependentAttributeData's class loader to rebuild the nested object, which may come
        // back as null.
        mDependentAttributeData = in.readParcelable(DependentAttributeData.class.getClassLoader());
        mChildAttributeName = in.readString();
        // Both lists already exist from their field initializers, so readStringList fills them in
        // place.
        in.readStringList(mAttributeValueLabels);
        in.readStringList(mAttributeValues);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<AttributeData> CREATOR = new Creator<AttributeData>() {
        @Override
        public AttributeData createFromParcel(Parcel source) {
            return new AttributeData(source);
        }

        @Override
        public AttributeData[] newArray(int size) {
            return new AttributeData[size];
        }
    };

}
