/*
 * Turns drawer and attribute changes into named analytics events and sends them through one
 * AnalyticsBuilder. The builder is created here unless one is passed in. Attribute changes go
 * through trackAttributeChange, which chooses what to report and passes it to
 * trackParameterChange.
 */
package app.ralvolia.analytics

import com.velderex.analytics.AnalyticsBuilder

class RalvoLiaAnalytics(
    private val analyticsBuilder: AnalyticsBuilder = AnalyticsBuilder()
) {

    fun describeLocationChange(newLocation: String, oldLocation: String): String {
        // Builds a descriptive string only and tracks nothing.
        return "newLocName=[$newLocation];oldLocName=[[$oldLocation]];"
    }

    fun trackAttributeChange(
        attributeValue: String,
        attributeName: String,
        dependentAttributeValue: String,
        dependentAttributeName: String
    ) {
        // If both names are set, they are joined with ";". For example, names "size" and "color"
        // with values "m" and "red" give category "size;color" and label "m;red". If both names
        // are empty, no event is sent.
        when {
            attributeName.isNotEmpty() && dependentAttributeName.isNotEmpty() -> {
                trackParameterChange(
                    "$attributeName;$dependentAttributeName",
                    "$attributeValue;$dependentAttributeValue"
                )
            }
            attributeName.isNotEmpty() -> {
                trackParameterChange(
                    attributeName,
                    attributeValue
                )
            }
            dependentAttributeName.isNotEmpty() -> {
                trackParameterChange(
                    dependentAttributeName,
                    dependentAttributeValue
                )
            }
        }
    }

    fun trackParameterChange(attributeType: String, label: String) {
        val name = "RalvoLiaParameterChanged"
        // The category is set to the attribute type, and the label is sent in upper case.
        analyticsBuilder.setCategoryName(attributeType)
            .setLabel(label.uppercase()).trackEvent(name)
    }

    fun trackDrawerClosed() {
        val name = "RalvoLiaClosed"
        analyticsBuilder.trackEvent(name)
    }

    /**
     * Track open state of refined drawer
     * @param drawerOpenMethod describe method of opening
     * */
    fun trackDrawerOpened(drawerOpenMethod: String) {
        val name = "RalvoLiaOpened"
        // The opening method is sent as the event label.
        analyticsBuilder.setLabel(drawerOpenMethod)
            .trackEvent(name)
    }
}
