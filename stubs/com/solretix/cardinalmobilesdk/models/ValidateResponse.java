// Stand-in for the unserved 3-D Secure (Cardinal) SDK: written from the first commit's copies that use it (see below).
package com.solretix.cardinalmobilesdk.models;

/**
 * The 3-DS SDK's validation result, as the validation callbacks (validation.callbacks and
 * com.solretix.util.ValidationListener) pass it on. The SDK is not served and no file holds this
 * model; none of those files reads a member of it, so it has none (written from those
 * lines).
 */
public class ValidateResponse {
}
