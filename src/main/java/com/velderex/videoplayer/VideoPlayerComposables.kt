package com.velderex.videoplayer

import androidx.compose.runtime.Composable

/**
 * One shared instance, so every caller gets the same lambda.
 */
object VideoPlayerComposables {

    /** Composable content that draws nothing. */
    val content: @Composable () -> Unit = {}
}
