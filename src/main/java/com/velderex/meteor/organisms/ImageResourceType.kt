/*
 * Distinguishes SVG and PNG image resources, with UNKNOWN as a third value.
 */
package com.velderex.meteor.organisms

internal enum class ImageResourceType {
    SVG, PNG, UNKNOWN
}
