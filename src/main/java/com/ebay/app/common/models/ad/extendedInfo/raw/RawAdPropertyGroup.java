/*
 * Models a named, labelled group of ad properties that may hold further groups of the same type,
 * forming a tree that the Simple XML framework reads from nested property-group elements. Both
 * child lists are inline, so property-group and property entries appear directly inside the group
 * element. As a Parcelable the tree is written depth-first: writeTypedList calls writeToParcel on
 * each nested group, and the Parcel constructor rebuilds it through CREATOR in the same field
 * order. equals, hashCode and toString recurse through the child lists the same way.
 */
package com.ebay.app.common.models.ad.extendedInfo.raw;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Own properties for this group of properties + further nested properties
 */
@Root
@Namespace
public class RawAdPropertyGroup implements Parcelable {
    @Attribute(name="localized-label")
    private String mLocalizedLabel;

    @Attribute(name="name")
    private String mName;

    /**
     * Child groups of this same type. The recursion ends at a group that has no property-group
     * entries.
     */
    @ElementList(empty=false, inline = true, entry = "property-group", required = false)
    private List<RawAdPropertyGroup> mPropertyGroups = new ArrayList<>();

    // Properties specific to this property group
    @ElementList(empty=false, inline = true, entry = "property", required = false)
    private List<RawAdProperty> mProperties = new ArrayList<>();

    /**
     * Constructor for the XML reader, with parameter annotations that match the field annotations
     * one for one. Arguments are stored as passed, with no defaults substituted.
     */
    public RawAdPropertyGroup(
            @Attribute(name="localized-label") String localizedLabel,
            @Attribute(name="name") String name,
            @ElementList(empty=false, inline = true, entry = "property-group", required = false) List<RawAdPropertyGroup> propertyGroups,
            @ElementList(empty=false, inline = true, entry = "property", required = false) List<RawAdProperty> properties) {
        super();

        this.mLocalizedLabel = localizedLabel;
        this.mName = name;
        this.mPropertyGroups = propertyGroups;
        this.mProperties = properties;
    }

    private RawAdPropertyGroup() {
    }

    /*
    ** Parcelable specific implementation
     */
    public static final Parcelable.Creator<RawAdPropertyGroup> CREATOR = new Creator<RawAdPropertyGroup>() {
        @Override
        public RawAdPropertyGroup createFromParcel(Parcel source) {
            return new RawAdPropertyGroup(source);
        }

        @Override
        public RawAdPropertyGroup[] newArray(int size) {
            return new RawAdPropertyGroup[size];
        }
    };

    /**
     * The field order matches writeToParcel: label, name, child groups, then properties.
     * readTypedList fills the lists made by the field initializers and recurses through CREATOR
     * for each nested group.
     */
    public RawAdPropertyGroup(Parcel source) {
        this.mLocalizedLabel = source.readString();
        this.mName = source.readString();

        source.readTypedList(this.mPropertyGroups, RawAdPropertyGroup.CREATOR);
        source.readTypedList(this.mProperties, RawAdProperty.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLocalizedLabel);
        dest.writeString(mName);

        // Nested groups are written before this group's own properties, and each child group
        // writes its whole subtree.
        dest.writeTypedList(mPropertyGroups);
        dest.writeTypedList(mProperties);
    }

    /*
     ** == equals() and hashCode() implementation
     */

    @Override
    public int hashCode() {
        // Same 17/31 scheme as RawAdProperty. A list's hash folds in each element's hashCode, so a
        // change anywhere deep in the tree changes the root's hash.
        int result = 17;

        result = 31 * result + (mLocalizedLabel != null ? mLocalizedLabel.hashCode() : 0);
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mPropertyGroups != null ? mPropertyGroups.hashCode() : 0);
        result = 31 * result + (mProperties != null ? mProperties.hashCode() : 0);

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof RawAdPropertyGroup) {
            RawAdPropertyGroup adPropertyGroup= (RawAdPropertyGroup) obj;

            return  equalsWithNulls(mLocalizedLabel, adPropertyGroup.mLocalizedLabel) &&
                    equalsWithNulls(mName, adPropertyGroup.mName) &&
                    equalsWithNulls(mPropertyGroups, adPropertyGroup.mPropertyGroups) &&
                    equalsWithNulls(mProperties, adPropertyGroup.mProperties);
        }

        return false;
    }

    /**
     * Two nulls count as equal, and a null never equals a non-null. Lists compare element by
     * element, which recurses into nested groups.
     */
    private boolean equalsWithNulls(Object o1, Object o2) {
        if (o1 == null)
            return (o2 == null);

        return o1.equals(o2);
    }

    public String getLocalizedLabel() {
        return mLocalizedLabel;
    }

    public String getName() {
        return mName;
    }

    public List<RawAdProperty> getProperties() {
        return mProperties;
    }

    public List<RawAdPropertyGroup> getPropertyGroups() {
        return mPropertyGroups;
    }

    /**
     * Includes the child groups and properties through the lists' toString, so the output grows
     * with every nested level.
     */
    @Override
    public String toString() {
        return "AdPropertyGroup{" +
                "mLocalizedLabel='" + mLocalizedLabel + '\'' +
                ", mName='" + mName + '\'' +
                ", mPropertyGroups=" + mPropertyGroups +
                ", mProperties=" + mProperties +
                '}';
    }
}
