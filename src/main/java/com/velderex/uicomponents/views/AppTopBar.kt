package com.velderex.uicomponents.views

import androidx.compose.runtime.Composable

/**
 * The screens' standard top bar: the title in the screen-title style and a back or close icon
 * that calls onBackClick.
 */
@Composable
fun AppTopBar(screenTitle: String, topBarType: TopBarType, onBackClick: () -> Unit) =
    GumtreeTopAppBar(title = screenTitle, type = topBarType, onClick = onBackClick)
