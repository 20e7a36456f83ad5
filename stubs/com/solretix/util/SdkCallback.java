// Stand-in for the unserved 3-D Secure (Cardinal) SDK: written from the first commit's copies that use it (see below).
package com.solretix.util;

/**
 * The common base of the 3-DS SDK's callbacks, as ValidationListener extends it. No file holds it
 * and no file calls a member of it through this type, so it has none (written from
 * ValidationListener's line).
 */
public interface SdkCallback {
}
