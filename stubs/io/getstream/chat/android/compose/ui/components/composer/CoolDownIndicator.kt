// Stand-in for the unserved Stream Chat SDK (compose components): the slow-mode countdown shown instead of send.
package io.getstream.chat.android.compose.ui.components.composer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.getstream.chat.android.compose.ui.theme.ChatTheme

@Composable
fun CoolDownIndicator(coolDownTime: Int, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.padding(12.dp).size(24.dp).background(ChatTheme.colors.disabled, ChatTheme.shapes.avatar),
        contentAlignment = Alignment.Center,
    ) {
        Text(coolDownTime.toString(), color = Color.White, style = ChatTheme.typography.bodyBold)
    }
}
