/*
 * Maps search attribute values to drawable resource ids; getImage loads the mapped drawable
 * through the application context and returns null for unmapped values. The shared instance comes
 * from AppConfig.
 */
package com.ebay.app.common.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.config4.AppConfig;

import java.util.HashMap;

public class DefaultSearchAttributeValueIconProvider extends HashMap<String, Integer> {
    public static DefaultSearchAttributeValueIconProvider get() {
        return AppConfig.getInstance().getSearchAttributeIcons();
    }

    public Drawable getImage(String attributeValue) {
        if (containsKey(attributeValue))
            return ContextCompat.getDrawable(AppInstance2.getInstance(), get(attributeValue));

        return null;
    }
}
