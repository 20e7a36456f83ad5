/*
 * Lays out the VIN help screen as a Scaffold padded clear of the status and navigation bars. Its
 * toolbar shares the fragment's EventFlow, and its body is the fixed content from
 * WhereIsMyVinPageSingletons.
 */
package com.ebay.app.syi.motors.ppsr

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.common.ui.SyiToolbarWithProgress

@Composable
fun WhereIsMyVinPage(eventFlow: EventFlow) {
    Scaffold(
        Modifier.statusBarsPadding().navigationBarsPadding(),
        topBar = {
            SyiToolbarWithProgress(eventFlow, "Where is my VIN?", null)
        },
        content = WhereIsMyVinPageSingletons.content
    )
}
