/*
 * Holds composable lambdas as values in one object, so every read returns the same function
 * instance instead of building a new lambda per call. The two RowScope lambdas render the labels
 * for cancel and save buttons, each by delegating to an extension function on a nested object. The
 * third lambda renders the shipping address screen in an empty state with callbacks that do
 * nothing.
 */
package app.checkout.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.orders.Address
import theme.ButtonTextStyles
import app.theme.ThemeAccessors

import com.drarotor.au.app.payment.R
import com.google.android.libraries.places.api.model.AutocompletePrediction

internal object ShippingAddressScreenSingletons {
    /**
     * The RowScope receiver matches the content slot of Material's Button, so this value can be
     * passed directly as a button's content.
     */
    val cancelButtonContent: @Composable RowScope.() -> Unit = { with(CancelButtonLambda) { renderCancelButton() } }
    val saveAddressButtonContent: @Composable RowScope.() -> Unit = { with(SaveAddressButtonLambda) { renderSaveAddressButton() } }
    private val shippingAddressScreenContent: @Composable () -> Unit = { ShippingAddressScreenLambda.renderShippingAddressScreen() }

    internal object CancelButtonLambda {
        @Composable
        fun RowScope.renderCancelButton() {
            Text(
                text = stringResource(id = R.string.cancel_button),
                color = ThemeAccessors.contentColors.accent,
                style = ButtonTextStyles.medium,
            )
        }
    }

    internal object SaveAddressButtonLambda {
        @Composable
        fun RowScope.renderSaveAddressButton() {
            // Uses the inverse content color, whereas the cancel label uses the accent color.
            Text(
                text = stringResource(id = R.string.save_address_button),
                color = ThemeAccessors.contentColors.inverse,
                style = ButtonTextStyles.medium,
            )
        }
    }

    internal object ShippingAddressScreenLambda {
        // Shows the screen with no address, no predictions and no-op callbacks.
        @Composable
        fun renderShippingAddressScreen() {
            // The positional null and emptyList give the screen no address and no autocomplete
            // predictions. The named callbacks are references to the no-op members below.
            shippingAddressScreen(
            null,
            emptyList(),
            onSelectAutocompletePrediction = ::ignorePrediction,
            onAddressQueryChange = ::ignoreQuery,
            onUseSelectedAddress = ::ignorePlace,
            onDismiss = ::ignoreDismiss,
            )
        }

        /**
         * Each no-op takes the argument type its callback expects and returns Unit, discarding the
         * value.
         */
        private fun ignorePrediction(prediction: AutocompletePrediction) = Unit

        private fun ignoreQuery(query: String) = Unit

        private fun ignorePlace(address: Address) = Unit

        private fun ignoreDismiss() = Unit
    }
}
