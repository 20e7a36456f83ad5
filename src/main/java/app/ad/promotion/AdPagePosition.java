/*
 * Wraps an ad and reports its page position as the integer page number read from that ad on every
 * call.
 */
package app.ad.promotion;

import com.ebay.app.common.models.ad.Ad;

import app.config4.AppConfig;

public class AdPagePosition {

    private final AppConfig settings;
    private Ad ad;

    public AdPagePosition(AppConfig settings, Ad ad) {
        this.settings = settings;
        this.ad = ad;
    }

    public int getAdPagePosition() {
        return this.ad.getAdPageNumberAsInt();
    }
}
