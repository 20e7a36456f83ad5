/*
 * Turns raw slot records into view models for custom tabs (AdSlot) and inline slots
 * (InlineAdSlot), from either a list of RawCapiAdSlot or a single TkAdSlot. Every custom-tab field
 * that comes back null becomes an empty string. The analytics label is looked up from the label
 * provider using the already-defaulted id. List methods skip records that lack the relevant part,
 * so their output can be shorter than the input or empty. Single-slot methods return null instead.
 */
package com.ebay.app.common.models.mapping;

import androidx.annotation.NonNull;

import com.ebay.app.common.models.ad.adTabs.AdSlot;
import com.ebay.app.common.models.ad.adTabs.AdSlotAnalyticsLabelProvider;
import com.ebay.app.common.models.ad.adTabs.InlineAdSlot;
import com.ebay.app.common.models.ad.raw.RawCapiAdSlot;
import com.ebay.app.common.models.ad.raw.TkAdSlot;
import com.ebay.app.common.models.ad.raw.TkAdVipCustomTab;
import com.ebay.app.common.models.ad.raw.TkAdVipInline;
import com.ebay.app.common.utils.AppFormatUtils;

import java.util.ArrayList;
import java.util.List;

import app.config4.AppConfig;

public class CapiAdSlotMapper {

    /**
     * Source of analytics labels keyed by slot id, set once at construction and used by both
     * custom-tab paths.
     */
    private AdSlotAnalyticsLabelProvider mLabelProvider;

    public CapiAdSlotMapper() {
        // Takes the label provider from app configuration; the second constructor accepts one
        // directly.
        this(AppConfig.featureLazy2().getSlotLabelProvider());
    }

    public CapiAdSlotMapper(AdSlotAnalyticsLabelProvider adSlotAnalyticsLabelProvider) {
        mLabelProvider = adSlotAnalyticsLabelProvider;
    }

    @NonNull
    public List<AdSlot> mapAdSlots(@NonNull List<RawCapiAdSlot> rawCapiAdSlot) {
        List<AdSlot> adSlotList = new ArrayList<>();
        for (RawCapiAdSlot slot : rawCapiAdSlot) {
            conditionallyAddAdSlot(adSlotList, slot);
        }

        return adSlotList;
    }

    /**
     * Returns null when the slot has no custom tab, so callers must null-check; otherwise the same
     * defaulting as the list path applies.
     */
    public AdSlot mapAdSlot(@NonNull TkAdSlot tkSlot) {
        TkAdVipCustomTab tkAdVipCustomTab = tkSlot.getVipCustomTab();
        if (tkAdVipCustomTab != null) {
            String id = AppFormatUtils.defaultIfNull(tkAdVipCustomTab.getId(), "");
            String labelIcon = AppFormatUtils.defaultIfNull(tkAdVipCustomTab.getLabelIcon(), "");
            String labelText = AppFormatUtils.defaultIfNull(tkAdVipCustomTab.getLabelText(), "");
            String targetURL = AppFormatUtils.defaultIfNull(tkAdVipCustomTab.getTargetURL(), "");
            // The id passed here is the defaulted one; a null label from the provider is stored as
            // an empty string.
            String analyticsLabel = AppFormatUtils.defaultIfNull(mLabelProvider.getLabel(id),
                    "");

            return new AdSlot(id, labelIcon, labelText, targetURL, analyticsLabel);
        }
        return null;
    }

    private void conditionallyAddAdSlot(@NonNull List<AdSlot> adSlotList, RawCapiAdSlot rawCapiAdSlot) {
        RawCapiAdSlot.RawVipCustomTab vipCustomTab = rawCapiAdSlot.getVipCustomTab();
        if (vipCustomTab != null) {
            String id = AppFormatUtils.defaultIfNull(vipCustomTab.id, "");
            String labelIcon = AppFormatUtils.defaultIfNull(vipCustomTab.labelIcon, "");
            String labelText = AppFormatUtils.defaultIfNull(vipCustomTab.labelText, "");
            String targetURL = AppFormatUtils.defaultIfNull(vipCustomTab.targetURL, "");
            String analyticsLabel = AppFormatUtils.defaultIfNull(mLabelProvider.getLabel(id), "");

            adSlotList.add(new AdSlot(id, labelIcon, labelText, targetURL, analyticsLabel));
        }
    }

    @NonNull
    public List<InlineAdSlot> mapInlineAdSlots(@NonNull List<RawCapiAdSlot> rawCapiAdSlot) {
        List<InlineAdSlot> inlineAdSlotList = new ArrayList<>();
        for (RawCapiAdSlot slot : rawCapiAdSlot) {
            conditionallyAddInlineAdSlot(inlineAdSlotList, slot);
        }

        return inlineAdSlotList;
    }

    public InlineAdSlot mapInlineAdSlot(@NonNull TkAdSlot adSlot) {
        TkAdVipInline tkAdVipInline = adSlot.getVipInline();
        if (tkAdVipInline != null) {
            return new InlineAdSlot(mapInlineAdPosition(tkAdVipInline.getPosition()));
        }

        return null;
    }

    private void conditionallyAddInlineAdSlot(@NonNull List<InlineAdSlot> adSlotList, RawCapiAdSlot rawCapiAdSlot) {
        RawCapiAdSlot.RawVipInline vipInline = rawCapiAdSlot.getVipInline();

        if (vipInline != null) {
            adSlotList.add(new InlineAdSlot(mapInlineAdPosition(vipInline.position)));
        }
    }

    /**
     * Only the exact, case-sensitive string "BOTTOM" gives BOTTOM; null, "bottom" or any other
     * value falls back to TOP.
     */
    private InlineAdSlot.Position mapInlineAdPosition(String position) {
        if (position != null && position.equals("BOTTOM")) {
            return InlineAdSlot.Position.BOTTOM;
        }

        return InlineAdSlot.Position.TOP;
    }
}
