/*
 * Builds AdSlot and InlineAdSlot lists from RawPapiAdSlot records in the same way as
 * CapiAdSlotMapper, but only for lists, with no single-slot entry points. Null custom-tab fields
 * default to empty strings, and the analytics label comes from a provider keyed by the defaulted
 * id. Records that lack the relevant part are skipped, so results may be empty but are never null.
 */
package com.ebay.app.common.models.mapping;

import androidx.annotation.NonNull;

import com.ebay.app.common.models.ad.adTabs.AdSlot;
import com.ebay.app.common.models.ad.adTabs.AdSlotAnalyticsLabelProvider;
import com.ebay.app.common.models.ad.adTabs.InlineAdSlot;
import com.ebay.app.common.models.ad.raw.RawPapiAdSlot;
import com.ebay.app.common.utils.AppFormatUtils;

import java.util.ArrayList;
import java.util.List;

import app.config4.AppConfig;

public class PapiAdSlotMapper {

    private static final String TAG = "PapiAdSlotMapper";
    private AdSlotAnalyticsLabelProvider mLabelProvider;

    public PapiAdSlotMapper() {
        // Without an argument, the label provider is taken from app configuration.
        this(AppConfig.featureLazy2().getSlotLabelProvider());
    }

    public PapiAdSlotMapper(AdSlotAnalyticsLabelProvider adSlotAnalyticsLabelProvider) {
        mLabelProvider = adSlotAnalyticsLabelProvider;
    }

    @NonNull
    public List<AdSlot> mapAdSlots(@NonNull List<RawPapiAdSlot> rawPapiAdSlots) {
        List<AdSlot> adSlotList = new ArrayList<>();
        for (RawPapiAdSlot slot : rawPapiAdSlots) {
            conditionallyAddAdSlot(adSlotList, slot);
        }

        return adSlotList;
    }

    private void conditionallyAddAdSlot(@NonNull List<AdSlot> adSlotList, RawPapiAdSlot rawPapiAdSlot) {
        RawPapiAdSlot.RawVipCustomTab vipCustomTab = rawPapiAdSlot.getVipCustomTab();
        if (vipCustomTab != null) {
            String id = AppFormatUtils.defaultIfNull(vipCustomTab.id, "");
            String labelIcon = AppFormatUtils.defaultIfNull(vipCustomTab.labelIcon, "");
            String labelText = AppFormatUtils.defaultIfNull(vipCustomTab.labelText, "");
            // Always empty here: the target URL is not read from the raw tab data in this path.
            String targetURL = "";
            String analyticsLabel = AppFormatUtils.defaultIfNull(mLabelProvider.getLabel(id), "");

            adSlotList.add(new AdSlot(id, labelIcon, labelText, targetURL, analyticsLabel));
        }
    }

    @NonNull
    public List<InlineAdSlot> mapInlineAdSlots(@NonNull List<RawPapiAdSlot> rawPapiAdSlots) {
        List<InlineAdSlot> inlineAdSlotList = new ArrayList<>();
        for (RawPapiAdSlot slot : rawPapiAdSlots) {
            conditionallyAddInlineAdSlot(inlineAdSlotList, slot);
        }

        return inlineAdSlotList;
    }

    /**
     * Each raw record with an inline part adds one InlineAdSlot, keeping input order.
     */
    private void conditionallyAddInlineAdSlot(@NonNull List<InlineAdSlot> adSlotList, RawPapiAdSlot rawPapiAdSlot) {
        RawPapiAdSlot.RawVipInline vipInline = rawPapiAdSlot.getVipInline();

        if (vipInline != null) {
            adSlotList.add(new InlineAdSlot(mapInlineAdPosition(vipInline.position)));
        }
    }

    /**
     * Only the exact, case-sensitive "BOTTOM" maps to BOTTOM; null or any other text, such as
     * "bottom", yields TOP.
     */
    private InlineAdSlot.Position mapInlineAdPosition(String position) {
        if (position != null && position.equals("BOTTOM")) {
            return InlineAdSlot.Position.BOTTOM;
        }

        return InlineAdSlot.Position.TOP;
    }
}
