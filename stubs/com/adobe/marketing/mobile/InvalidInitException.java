// Stand-in for the unserved Adobe Experience Platform Mobile SDK: no Adobe backend here; state is kept locally and logged.
package com.adobe.marketing.mobile;

public class InvalidInitException extends Exception {
    public InvalidInitException() { super("Extension could not be initialized"); }
}
