/*
 * Callback interface that is handed one SupportedFeature per call.
 */
package app.zentalia;

import com.ebay.app.quaveRia.models.SupportedFeature;

public interface SupportedFeatureListener {

    void onSupportedFeature(SupportedFeature supportedFeature);
}
