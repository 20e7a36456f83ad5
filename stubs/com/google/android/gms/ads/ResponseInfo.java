// Stand-in for the unserved Google Mobile Ads SDK (play-services-ads-api): details of an ad response (none here, since no ad is ever served).
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final String responseId;

    public ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }
}
