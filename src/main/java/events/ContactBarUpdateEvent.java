package events;

import com.ebay.app.common.models.ad.Ad;

/**
 * Asks the contact button bar of an ad details page to update for an ad; the state says whether
 * the bar's content is bound anew (true) or only its visibility is checked.
 */
public class ContactBarUpdateEvent {
    private final Ad ad;
    private final boolean state;

    public ContactBarUpdateEvent(Ad ad, boolean state) {
        this.ad = ad;
        this.state = state;
    }

    public Ad getAd() {
        return ad;
    }

    public boolean getState() {
        return state;
    }
}
