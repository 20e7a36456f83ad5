/*
 * Holds two composable lambdas, each created once with the object: one that emits no UI and one
 * that draws the ic_close_24dp_white drawable.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import androidx.compose.runtime.Composable

import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.IconUsingResource
import com.velderex.uicomponents.R

object PhotoDetailComposeSingletons {

  /** A "do nothing" Content */
  val emptyContentLambda: @Composable () -> Unit = {
  }
  val closeIconLambda: (@Composable () -> Unit) = {
    IconUsingResource(R.drawable.ic_close_24dp_white)
  }
}
