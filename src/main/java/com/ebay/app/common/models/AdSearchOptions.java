package com.ebay.app.common.models;

/**
 * The search options a result list was produced with (keyword, category, location, pictures only),
 * as the server reports them with the list. AdSearchOptionsMapper copies the non-empty ones back
 * into the search parameters.
 */
public class AdSearchOptions {
    private String mKeyword;
    private String mCategoryId;
    private String mLocationId;
    private boolean mPictureRequired;

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }

    public String getLocationId() {
        return mLocationId;
    }

    public void setLocationId(String locationId) {
        mLocationId = locationId;
    }

    public boolean isPictureRequired() {
        return mPictureRequired;
    }

    public void setPictureRequired(boolean pictureRequired) {
        mPictureRequired = pictureRequired;
    }
}
