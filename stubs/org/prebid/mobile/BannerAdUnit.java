// Stand-in for the unserved Prebid Mobile SDK: a banner ad unit; no bids are requested, so auto
// refresh only records its state.
package org.prebid.mobile;

public class BannerAdUnit {
    private final String configId;
    private final int width;
    private final int height;
    private boolean autoRefresh = true;

    public BannerAdUnit(String configId, int width, int height) {
        this.configId = configId;
        this.width = width;
        this.height = height;
    }

    public String getConfigId() {
        return configId;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void resumeAutoRefresh() {
        autoRefresh = true;
    }

    public boolean isAutoRefreshing() {
        return autoRefresh;
    }
}
