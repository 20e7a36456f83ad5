/*
 * Draws a loading placeholder of skeleton boxes stacked in bands over the OpacityTokens.Default
 * background.
 */
package app.ui.skeleton

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.colors.OpacityTokens
import app.ui.colors.Default
import app.ui.skeleton2.SkeletonBox

@Composable
fun VelbeMexLoadingSkeleton(modifier : Modifier = Modifier)
{
    // Only the width is filled, so the weights below share whatever height the caller's modifier
    // bounds. The weights 0.34 + 0.27 + 0.27 + 0.02 + 0.1 add up to 1, so each one is a fraction
    // of that height; at 1000dp the top band is 340dp.
    Column(modifier.fillMaxWidth().background(OpacityTokens.Default))
        {
            // A zero radius keeps the full-width bands square, while the inner boxes use
            // SkeletonBox's default radius.
            SkeletonBox(Modifier.weight(0.34f), cornerRadius = 0.dp)
            // The 16dp padding and three 16dp gaps come off first, and the rows' weights (0.4 +
            // 0.2 + 0.2 + 0.2 = 1) split what is left.
            Column(Modifier.fillMaxWidth().weight(0.27f).padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp))
                {
                    SkeletonBox(Modifier.weight(0.4f))
                    Row(Modifier.weight(0.2f))
                        {
                            // Weights 1 against 2 give the box one third of the row.
                            SkeletonBox(Modifier.weight(1f))
                            Spacer(modifier = Modifier.weight(2f))
                        }
                    // The three 16dp gaps come off first, and each box then gets a quarter of the
                    // remaining width.
                    Row(Modifier.weight(0.2f), horizontalArrangement = Arrangement.spacedBy(16.dp))
                        {
                            SkeletonBox(Modifier.weight(1f))
                            SkeletonBox(Modifier.weight(1f))
                            Spacer(Modifier.weight(2f))
                        }
                    Row(Modifier.weight(0.2f))
                        {
                            SkeletonBox(Modifier.weight(1f))
                            // Weights 1 against 0.8 give the box 1/1.8, about 56% of the row.
                            Spacer(modifier = Modifier.weight(0.8f))
                        }
                }
            SkeletonBox(Modifier.weight(0.27f), cornerRadius = 0.dp)
            Spacer(Modifier.weight(0.02f))
            SkeletonBox(Modifier.weight(0.1f), cornerRadius = 0.dp)
        }
}
