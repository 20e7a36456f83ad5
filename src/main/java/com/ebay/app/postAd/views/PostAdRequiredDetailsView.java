/*
 * Required-details section that, besides the inherited attribute views, shows an OFFERED/WANTED
 * ad-type radio pair at index 0 of the header container. Children added to this view are
 * redirected into the header container after the type view, and insertIndex tracks them so refresh
 * and validation can walk them. Choosing a radio writes the ad type onto the posting ad, marks the
 * view changed and posts an AdTypeChangedEvent. Validity combines the children, the base class and
 * a view model built from the saved ad type.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import c7.PostAdViewModel;

import com.ebay.app.R;
import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.utils.KeyboardUtils;

import h7.AdTypeChangedEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * View class that facilitates the input of required ad details
 */
public class PostAdRequiredDetailsView extends PostAdDetailsView {
    private boolean updating;
    /**
     * This field is set only at the end of the constructor and is false until then, so any view
     * added during the super constructor takes the normal addView path.
     */
    private final boolean useHeaderContainer;
    private TwoRadiosPropertyView adTypeRadios;
    private View typeView;
    /**
     * Next header-container slot for a redirected child. It starts at 1 because slot 0 holds the
     * type view, and it grows by one for each child added.
     */
    private int insertIndex = 1;

    public PostAdRequiredDetailsView(Context context) {
        this(context, null);
    }

    public PostAdRequiredDetailsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        isInsideRequiredDetails = true;
        typeView = inflate(context, R.layout.post_ad_type, null);

        viewClass = PostAdRequiredDetailsView.class;
        headerContainer.addView(typeView, 0);
        useHeaderContainer = true;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        adTypeRadios = typeView.findViewById(R.id.post_ad_type);
        setupAdTypeRadios(showsAdType());
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if(!useHeaderContainer) {
            super.addView(child, index, params);
        } else {
            // The index passed in is ignored and children keep their add order: the first goes to
            // slot 1, the next to slot 2, and so on.
            headerContainer.addView(child, insertIndex++, params);
        }
    }

    @Override
    protected boolean hasAdTypeOptions() {
        CategoryPostMetadata metadata = getMetadata();
        List<SupportedValue> adTypes = metadata.getAdTypes();
        return metadata.isAdTypeSupported() && adTypes != null && !adTypes.isEmpty();
    }

    @Override
    protected boolean isHiddenByDefault() {
        return false;
    }

    @Override
    protected void clearInvalidAdType() {
        super.clearInvalidAdType();
        // Reset the ad type so that we reselect a default
        CategoryPostMetadata metadata = getMetadata();
        // An empty ad type makes getSavedAdType fall back to OFFERED on its next read.
        if(!metadata.isAdTypeSupported() || !containsAdType(getPostingAd().getAdType(), metadata.getAdTypes())) {
            getPostingAd().setAdType("");
        }
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
    }

    @Override
    protected boolean isUpdating() {
        return updating;
    }

    @Override
    protected int getHeaderResourceId() {
        return R.string.PostRequiredDetails;
    }

    @Override
    public void refresh() {
        updating = true;
        rebuildViews();

        refreshDetailChildren();
        updating = false;
    }

    private void refreshDetailChildren() {
        // update all our children, which will handle their own views.
        for (int i = 1; i < insertIndex; i++) {
            View childView = headerContainer.getChildAt(i);
            if (childView instanceof BaseView) {
                ((BaseView) childView).refresh();
            }
        }
    }

    private String getAdTypeLabel(String type) {
        CategoryPostMetadata metadata = getMetadata();
        // Returns an empty label when the metadata has no ad types or none matches;
        // setupAdTypeRadios then hides the radios.
        if (metadata.getAdTypes() == null) {
            return "";
        }
        for (SupportedValue value : metadata.getAdTypes()) {
            if (value.value.equals(type)) {
                return value.localizedLabel;
            }
        }
        return "";
    }

    private boolean containsAdType(String adType, List<SupportedValue> types) {
        boolean result = false;

        if(types != null && adType != null) {
            for (SupportedValue value : types) {
                if (adType.equals(value.value)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    private void setupAdTypeRadios(boolean show) {
        if(show) {
            String offerString = getAdTypeLabel("OFFERED");
            String wantedString = getAdTypeLabel("WANTED");
            adTypeRadios.setVisibility(VISIBLE);
            adTypeRadios.setFirstLabel(offerString);
            adTypeRadios.setSecondLabel(wantedString);
            // If either label is missing, the radios are hidden again, but the listener and
            // selection below are still set up.
            if (offerString.equals("") || wantedString.equals("")) {
                adTypeRadios.setVisibility(GONE);
            }
            adTypeRadios.setRadioClickedListener(new TwoRadiosPropertyView.OnRadioClickedListener() {
                @Override
                public void onRadioClicked(int currentSelection) {
                    KeyboardUtils.hideKeyboard(getActivity());
                    notifyInteraction();
                    // Selection 1 maps to OFFERED and 2 to WANTED, and the event carries true only
                    // for OFFERED. Any other value changes nothing.
                    switch (currentSelection) {
                        case 1:
                            getPostingAd().setAdType("OFFERED");
                            setChanged(true);
                            EventBus.getDefault().post(new AdTypeChangedEvent(true));
                            break;

                        case 2:
                            getPostingAd().setAdType("WANTED");
                            setChanged(true);
                            EventBus.getDefault().post(new AdTypeChangedEvent(false));
                            break;
                    }
                }
            });

            // Reading the saved type here can rewrite the ad's type, so opening this section can
            // itself change the posting ad.
            String adType = getSavedAdType();
            switch (adType) {
                case "OFFERED":
                    adTypeRadios.setSelection(1);
                    break;
                case "WANTED":
                    adTypeRadios.setSelection(2);
                    break;
                default:
                    adTypeRadios.setSelection(0);
            }
        } else {
            adTypeRadios.setVisibility(GONE);
        }
    }

    private boolean showsAdType() {
        return getMetadata().isAdTypeSupported();
    }

    private boolean isAdTypeValid() {
        String adType = getSavedAdType();
        return new PostAdViewModel(adType, getMetadata()).isValid();
    }

    private boolean areChildrenValid() {
        boolean result = true;
        // Start at 1 to skip the first view which is the type view
        for (int i = 1; i < insertIndex; i++) {
            View childView = headerContainer.getChildAt(i);
            if (childView instanceof BaseView) {
                // &= keeps going after a failure, so every child's isValid runs.
                result &= ((BaseView)childView).isValid();
            }
        }

        return result;
    }

    @Override
    public boolean isValid() {
        // All three checks are computed before they are combined, so none is skipped by
        // short-circuiting.
        boolean childResult = areChildrenValid();
        boolean result = super.isValid();
        boolean adTypeResult = isAdTypeValid();

        return childResult && result && adTypeResult;
    }

    private String getSavedAdType() {
        String adType = getPostingAd().getAdType();
        // For example, null, "" or "SWAP" all become OFFERED and are written back to the posting
        // ad; only OFFERED and WANTED pass through unchanged.
        if (adType == null || adType.length() == 0
                || (!"OFFERED".equals(adType) && !"WANTED".equals(adType))) {
            adType = "OFFERED";
            getPostingAd().setAdType(adType);
        }
        return adType;
    }

    /**
     * Shows the view when it has child views or the category supports ad types
     */
    @Override
    protected void updateVisibility() {

            // Only attributeContainer is checked here, not the secondary container; ad-type
            // support alone is enough to keep the section visible.
            if (attributeContainer.getChildCount() != 0 || showsAdType()) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }

    }

    @Override
    public int getFirstInvalidViewPosition() {
        int invalidPos = super.getFirstInvalidViewPosition();
        if (invalidPos >= 0) {
            // A non-negative position moves down by the radio group's height while the group is
            // shown, e.g. 40 becomes 160 with 120-pixel radios. -1 passes through unchanged.
            invalidPos += (adTypeRadios.getVisibility() == GONE) ? 0 : adTypeRadios.getHeight();
        }
        return invalidPos;
    }
}
