/*
 * Decides whether an ad's attribute section is shown as complete or incomplete, and forwards
 * action clicks to the supplied callbacks. A loaded ad with no attribute values is shown as
 * complete and fires the primary action at once.
 */
package app.addetails;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;

public class AdAttributesPresenter {
    private static int primaryAction = 0;
    private static int secondaryAction = 1;

    Callbacks callbacks;

    public interface Callbacks {
        void showIncomplete();
        void showComplete();
        void onPrimaryAction();
        void onSecondaryAction();
    }

    public AdAttributesPresenter (Callbacks cb) {
        callbacks = cb;
    }

    /**
     * Returns true for an empty attribute list; one attribute with any value or label is enough to
     * return false.
     */
    private boolean hasNoAttributeValues(Ad ad) {
        for(AttributeData attributeData : ad.getAttributeDataList()){
            if(attributeData.getAttributeValues().size() > 0 || attributeData.getAttributeValueLabels().size() > 0){
                return false;
            }
        }
        return true;
    }

    public void onAdLoaded(Ad ad) {
        if(ad==null || hasNoAttributeValues(ad)){
            callbacks.showComplete();
            callbacks.onPrimaryAction();
        } else {
            callbacks.showIncomplete();
        }
    }

    /**
     * Values other than 0 and 1 are ignored.
     */
    public void onActionClicked(int action) {
        if(action == primaryAction){
            callbacks.onPrimaryAction();
        } else if(action == secondaryAction){
            callbacks.onSecondaryAction();
        }
    }
}
