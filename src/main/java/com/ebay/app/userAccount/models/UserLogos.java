/*
 * Mutable holder for a list of user pictures.
 */
package com.ebay.app.userAccount.models;

import java.util.ArrayList;
import java.util.List;

public class UserLogos {
    private List<UserPicture> mUserPictures = new ArrayList();

    /**
     * Copies the list into a new ArrayList, so adding or removing pictures in one holder leaves
     * the other unchanged, though the UserPicture elements are shared. A null other keeps the
     * empty list.
     */
    protected UserLogos(UserLogos other) {
        if (other != null) {
            this.mUserPictures = new ArrayList(other.getUserPictures());
        }
    }

    public UserLogos() {
    }

    public List<UserPicture> getUserPictures() {
        return this.mUserPictures;
    }

    /**
     * Stores the given list itself, not a copy, and accepts null.
     */
    public void setUserLogoPictures(List<UserPicture> userPictures) {
        this.mUserPictures = userPictures;
    }
}
