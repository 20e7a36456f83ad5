/*
 * Renders the checkout screen: a scaffold with a top bar and back action, whose body shows a
 * centered spinner while order details are null and otherwise a scrolling column of order summary,
 * shipping address and terms sections. A complete button is pinned over the bottom of that column.
 * All data arrives as parameters and every user action leaves through the callbacks, so the caller
 * owns loading, address editing and completion. The complete button is enabled only once an
 * address is present.
 */
package app.checkout.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.orders.Address
import app.orders.OrderDetails
import app.theme.AppTextStyles
import app.theme.ThemeAccessors
import com.drarotor.au.app.payment.R
import com.velderex.uicomponents.views.DefaultTopAppBar

@Composable
fun CheckoutScreen(
    orderDetails: OrderDetails?,
    address: Address?,
    onBackClick: () -> Unit,
    onAddShippingAddressClick: () -> Unit,
    onEditShippingAddressClick: () -> Unit,
    onTermsConditionsClick: (String) -> Unit,
    onCompleteClick: () -> Unit,
) {
    // Status bar padding on the scaffold keeps the top bar below the system status bar; the bottom
    // system inset is handled separately inside the checkout button.
    Scaffold(
        modifier = Modifier.statusBarsPadding(),
        topBar = {
            DefaultTopAppBar(
                titleResId = R.string.checkout_title,
                onBackClick = onBackClick,
            )
        },
        content = { innerPadding ->
            when(orderDetails) {
                // The scaffold's inner padding is applied in both branches so neither the spinner
                // nor the content is drawn beneath the top bar.
                null -> LoadingProgressBar(Modifier.padding(innerPadding))
                else -> CheckoutContent(orderDetails, address, onAddShippingAddressClick,
                    onEditShippingAddressClick, onTermsConditionsClick, onCompleteClick, Modifier.padding(innerPadding))
            }
        },
    )

}

/**
 * The enabled flag comes from the caller; CheckoutContent passes true only when the address is
 * non-null.
 */
@Composable
private fun CheckoutButton(enableCheckout: Boolean, onCompleteClick: () -> Unit, modifier: Modifier) {
    val backgroundColor = ThemeAccessors.iconColors.surface
    // Modifier order matters here: shadow and background come before the navigation-bar insets and
    // the 16dp padding, so the surface color extends under the bottom and side system bars while
    // the button itself sits inset above them.
    Surface(
        modifier = modifier
            .shadow(10.dp)
            .background(backgroundColor)
            .windowInsetsPadding(
                WindowInsets.navigationBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
            )
            .padding(16.dp)
    ) {
        // Button elevation is zeroed so only the surface's 10dp shadow shows, and the disabled
        // state keeps the primary color at 60% opacity instead of the default disabled color.
        Button(
            onClick = onCompleteClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            enabled = enableCheckout,
            elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = ThemeAccessors.colorScheme.primary,
                disabledBackgroundColor = ThemeAccessors.colorScheme.primary.copy(alpha = 0.6f),
            ),
        ) {
            Text(
                text = stringResource(id = R.string.complete_button),
                color = ThemeAccessors.contentColors.onPrimary,
                style = AppTextStyles.buttonText
            )
            Spacer(modifier = Modifier.width(8.dp))
            Image(
                painter = painterResource(R.drawable.paypal_primary),
                contentDescription = stringResource(id = R.string.complete_button),
                modifier = Modifier
            )
        }
    }
}

@Composable
private fun LoadingProgressBar(modifier: Modifier) {
    // Fills all the space the scaffold grants so the indicator lands in the middle of the body
    // area.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = ThemeAccessors.colorScheme.accent
        )
    }
}

@Composable
private fun CheckoutContent(
    orderDetails: OrderDetails?,
    address: Address?,
    onAddShippingAddressClick: () -> Unit,
    onEditShippingAddressClick: () -> Unit,
    onTermsConditionsClick: (String) -> Unit,
    onCompleteClick: () -> Unit,
    modifier: Modifier
) {
    // Remembered so the scroll position survives recompositions when order details or the address
    // change.
    val scrollState = rememberScrollState()

    // The Box lets the checkout button overlay the column instead of scrolling with it.
    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
        ) {
            CheckoutOrderSummary(orderDetails, Modifier)
            Divider(modifier = Modifier, color = ThemeAccessors.iconColors.divider, thickness = 1.dp)
            CheckoutShippingAddress(
                address, onAddShippingAddressClick, onEditShippingAddressClick,
                Modifier
            )
            Divider(modifier = Modifier, color = ThemeAccessors.iconColors.divider, thickness = 1.dp)
            TermsConditions(onTermsConditionsClick, Modifier)
            // The 140dp spacer lets the last section scroll clear of the overlaid button, which
            // takes 48dp plus 32dp of padding plus any navigation bar inset, roughly 80dp before
            // insets.
            Spacer(modifier = Modifier.height(140.dp))
        }

        // Only the address gates checkout here; a non-null orderDetails is already ensured by
        // CheckoutScreen choosing this branch.
        CheckoutButton(address != null, onCompleteClick,
            modifier = Modifier.align(Alignment.BottomCenter))
    }
}
