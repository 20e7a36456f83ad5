package com.ebay.app.flagAds.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable value for one flagging reason. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
public class FlagAdReason implements Parcelable {
    private String localizedName;
    private String idName;
    private boolean requiresEmail;
    private CommentMode commentMode;

    /**
     * Parcels carry the ordinal, so reordering or removing constants makes existing parcels decode
     * to a different mode or throw.
     */
    public enum CommentMode {
        NONE, ALLOWED, REQUIRED
    }

    /**
     * Argument order puts the id first and the localized name second, unlike the field
     * declarations.
     */
    public FlagAdReason(String idName, String localizedName, boolean requiresEmail, CommentMode commentMode) {
        this.localizedName = localizedName;
        this.idName = idName;
        this.commentMode = commentMode;
        this.requiresEmail = requiresEmail;
    }

    /**
     * Get the comment mode (whether an optional comment is allowed)
     * @return the comment mode
     */
    public CommentMode getCommentMode() {
        return commentMode;
    }

    /**
     * Get the ID for the reason
     * @return the ID of the flagging reason
     */
    public String getIdName() {
        return idName;
    }

    /**
     * Get the localized name i.e. The string for what we want to display in the UI
     * @return a localized name of the reason used to display in the UI
     */
    public String getLocalizedName() {
        return localizedName;
    }

    /**
     * Whether the reason needs the user to provide email
     * @return true if email is required
     */
    public boolean requiresEmail() {
        return requiresEmail;
    }


    // Below functions are for the 'Parcelable' interface

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: id, localized name, email flag as 1 or 0,
        // then comment mode ordinal. A null commentMode throws here.
        dest.writeString(idName);
        dest.writeString(localizedName);
        dest.writeInt(requiresEmail ? 1 : 0);
        dest.writeInt(commentMode.ordinal());
    }

    public static final Creator<FlagAdReason> CREATOR = new Creator<FlagAdReason>() {
        @Override
        public FlagAdReason createFromParcel(Parcel in) {
            return new FlagAdReason(in);
        }

        @Override
        public FlagAdReason[] newArray(int size) {
            return new FlagAdReason[size];
        }
    };

    public FlagAdReason(Parcel in) {
        idName = in.readString();
        localizedName = in.readString();
        // Any int other than 1 reads as false.
        requiresEmail = in.readInt() == 1;
        int adCommentMode = in.readInt();
        // An ordinal outside CommentMode's range throws ArrayIndexOutOfBoundsException.
        commentMode = CommentMode.values()[adCommentMode];
    }
}
