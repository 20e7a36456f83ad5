/*
 * Extends ArrayList with rules for choosing which string to show for each picture: a local path or
 * a URL for a given size. The methods also split the list into dirty and clean pictures. Each URL
 * getter checks a picture's value with TextUtils.isEmpty before using it, so pictures with nothing
 * usable are skipped rather than adding null. The list is parcelled as a typed list of AdPicture.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AdPictureList extends ArrayList<AdPicture> implements Parcelable {

    public AdPictureList() {
    }

    public AdPictureList(List<AdPicture> images) {
        this.addAll(images);
    }

    /**
     * Reads the pictures into a temporary list, because readTypedList needs a target list, and
     * then adds them to this one.
     */
    protected AdPictureList(Parcel in) {
        final List<AdPicture> imageList = new ArrayList<>();
        in.readTypedList(imageList, AdPicture.CREATOR);
        this.addAll(imageList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Pictures with no list-size URL are left out, so the result can be shorter than this list.
     */
    public List<String> getAdListPictureUrls() {
        final List<String> pictureUrlList = new ArrayList<>();
        for (final AdPicture img : this) {
            if (!TextUtils.isEmpty(img.getAdListUrl())) {
                pictureUrlList.add(img.getAdListUrl());
            }
        }
        return pictureUrlList;
    }

    /**
     * Scans in order and returns the first non-empty list-size URL, or null if there is none.
     */
    public String getFirstListUrl() {
        for (AdPicture img : this) {
            if (!TextUtils.isEmpty(img.getAdListUrl())) {
                return img.getAdListUrl();
            }
        }

        return null;
    }

    public String getFirstDetailsUrl() {
        for (AdPicture img : this) {
            if (!TextUtils.isEmpty(img.getDetailsUrl())) {
                return img.getDetailsUrl();
            }
        }

        return null;
    }

    /**
     * Retrieve the list of string urls from each {@link AdPicture}.
     * <p/>
     * Checks in the following order for AdPictures
     * localPath - For camera image and dirty image handling
     * adListUrl, then normalUrl (when a details url exists), then papiImageUrl
     */
    public List<String> getImagePanelPictureList() {
        final List<String> pictureUrlList = new ArrayList<>();
        for (final AdPicture img : this) {
            final String localPath = img.getLocalPath();
            if (!TextUtils.isEmpty(localPath)) {
                pictureUrlList.add(localPath);
            } else if (!TextUtils.isEmpty(img.getAdListUrl())) {
                pictureUrlList.add(img.getAdListUrl());
            } else if (!TextUtils.isEmpty(img.getDetailsUrl())) {
                // getDetailsUrl and getNormalUrl read the same gallery size key, so the value
                // added here is the one just checked.
                pictureUrlList.add(img.getNormalUrl());
            } else if (!TextUtils.isEmpty(img.getPapiImageUrl())) {
                pictureUrlList.add(img.getPapiImageUrl());
            }
        }
        return pictureUrlList;
    }

    /**
     * Retrieve the list of string zoom image urls from each {@link AdPicture}.
     * <p/>
     * Checks in the following order for AdPictures
     * adZoomUrl - to check if image has a zoomUrl
     * localPath - For camera image and dirty image handling
     */
    public List<String> getZoomPictureUrls() {
        final List<String> pictureUrlList = new ArrayList<>();
        for (final AdPicture img : this) {
            if (!TextUtils.isEmpty(img.getAdZoomUrl())) {
                pictureUrlList.add(img.getAdZoomUrl());
            } else if (!TextUtils.isEmpty(img.getLocalPath())) {
                pictureUrlList.add(img.getLocalPath());
            }

        }
        return pictureUrlList;
    }

    /**
     * Returns the first picture in the panel; a local path or a url
     */
    public String getFirstPanelPicture() {
        // Builds the whole panel list just to take its first entry. It returns null when the list
        // is empty or when no picture has any usable value.
        final List<String> pictureList = getImagePanelPictureList();
        if (pictureList.size() > 0) {
            return pictureList.get(0);
        }
        return null;
    }

    public List<AdPicture> getDirtyImages() {
        final List<AdPicture> dirtyImages = new ArrayList<>();
        for (final AdPicture image : this) {
            if (image.isDirty()) {
                dirtyImages.add(image)
                ;
            }
        }
        return dirtyImages;
    }

    public List<AdPicture> getCleanImages() {
        final List<AdPicture> cleanImages = new ArrayList<>();
        for (final AdPicture image : this) {
            if (!image.isDirty()) {
                cleanImages.add(image);
            }
        }
        return cleanImages;
    }

    @Override
    public String toString() {
        // For example, three pictures with one of them dirty give "imgCnt=3, dirtyImgCount=1".
        return "imgCnt=" + size() + ", dirtyImgCount=" + getDirtyImages().size();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this);
    }

    public static final Creator<AdPictureList> CREATOR = new Creator<AdPictureList>() {
        @Override
        public AdPictureList createFromParcel(Parcel in) {
            return new AdPictureList(in);
        }

        @Override
        public AdPictureList[] newArray(int size) {
            return new AdPictureList[size];
        }
    };

    public String getFirstImageUrlForVip() {
        // Only the first picture is checked, with a different order of choices from the panel
        // list. If that picture has no local path, an empty default URL and a list URL, the list
        // URL is returned. A later picture with a local path is not consulted.
        AdPicture firstImage = size() > 0 ? get(0) : null;
        if (firstImage != null) {
            if (!TextUtils.isEmpty(firstImage.getLocalPath())) {
                return firstImage.getLocalPath();
            } else if (!TextUtils.isEmpty(firstImage.getPapiImageUrl())) {
                return firstImage.getPapiImageUrl();
            } else if (!TextUtils.isEmpty(firstImage.getAdListUrl())) {
                return firstImage.getAdListUrl();
            } else if (!TextUtils.isEmpty(firstImage.getDetailsUrl())) {
                return firstImage.getNormalUrl();
            }
        }

        return null;
    }
}
