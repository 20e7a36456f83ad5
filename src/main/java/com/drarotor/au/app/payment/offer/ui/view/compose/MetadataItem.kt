package com.drarotor.au.app.payment.offer.ui.view.compose

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Data class representing a metadata item with an optional icon, label and value
 */
data class MetadataItem(
    val icon: ImageVector? = null,
    val label: String? = null,
    val value: String
)
