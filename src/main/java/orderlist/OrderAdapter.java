package orderlist;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.quaveRia.models.PurchasableItemOrder;

import java.util.ArrayList;

/**
 * Ad list of the promote screens: the ads being promoted, shown as ad cards (added with add()),
 * together with the order they are promoted in. The create screen's list is editable, the review
 * screen's is not; isNewAd tells an ad just posted from an existing one.
 */
public class OrderAdapter extends AdListRecyclerViewAdapter {

    private PurchasableItemOrder order;
    private final boolean editable;
    private final boolean newAd;

    public OrderAdapter(BaseFragment parent, PurchasableItemOrder order, DisplayType displayType,
                        BaseRecyclerViewAdapter.ActivationMode activationMode, boolean editable, boolean isNewAd) {
        super(parent, new ArrayList<>(), displayType, activationMode);
        this.order = order;
        this.editable = editable;
        this.newAd = isNewAd;
    }

    /** Takes the order as changed by the screen and redraws the cards with it. */
    public void setOrder(PurchasableItemOrder order) {
        this.order = order;
        notifyDataSetChanged();
    }

    public PurchasableItemOrder getOrder() {
        return order;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isNewAd() {
        return newAd;
    }
}
