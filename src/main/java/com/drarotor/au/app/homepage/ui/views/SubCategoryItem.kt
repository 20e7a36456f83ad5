/*
 * Holds one sub-category entry: label, drawable resource id and category id.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.annotation.DrawableRes

data class SubCategoryItem(
    val label: String,
    @DrawableRes val image: Int,
    val categoryId: String,
)
