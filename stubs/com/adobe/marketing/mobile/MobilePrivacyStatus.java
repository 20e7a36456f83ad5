// Stand-in for the unserved Adobe Experience Platform Mobile SDK: no Adobe backend here; state is kept locally and logged.
package com.adobe.marketing.mobile;

public enum MobilePrivacyStatus { OPT_IN, OPT_OUT, UNKNOWN }
