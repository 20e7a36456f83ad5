/*
 * Value object that pairs an ad with a notification offset; it has no setters and is filled by
 * Gson when PendingPostAds reads a pending-upload file.
 */
package app.postad;

import com.ebay.app.common.models.ad.Ad;

/**
 * A pending ad upload: the ad to post and its notification offset.
 */
public class PostAdEvent {
    private Ad ad;

    private int notificationOffset;

    public Ad getAd() {
        return ad;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PostAdEvent that = (PostAdEvent) o;

        if (notificationOffset != that.notificationOffset) return false;
        return ad != null ? ad.equals(that.ad) : that.ad == null;

    }

    @Override
    public int hashCode() {
        // A null ad hashes to 0, so an event with no ad and offset 5 gives 31*0+5 = 5. This agrees
        // with equals, which also treats two null ads as equal.
        int result = ad != null ? ad.hashCode() : 0;
        result = 31 * result + notificationOffset;
        return result;
    }

    @Override
    public String toString() {
        return "PostAdEvent{" +
            "mAd=" + ad +
            ", mNotificationOffset=" + notificationOffset +
            '}';
    }
}
