// Stand-in for the unserved Adobe Experience Platform Mobile SDK: no Adobe backend here; state is kept locally and logged.
package com.adobe.marketing.mobile;

/** Base of the SDK extensions registered with MobileCore.registerExtensions. */
public abstract class Extension {
    protected Extension() {}
}
