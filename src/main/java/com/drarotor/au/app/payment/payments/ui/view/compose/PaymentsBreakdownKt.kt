/*
 * Lays out a payment amount summary as a vertical column: a large bold headline amount, one row
 * per breakdown line, then a bold total row fenced by dividers. There are two variants with this
 * shape. PaymentsBreakdown headlines the item amount and passes line and total amounts on
 * unchanged. SellerReviewAmountPaymentsBreakdown headlines the base amount, adds an item-price row
 * and an optional shipping row, and formats every amount with its fraction. Both draw each row
 * with PaymentsBreakdownItem and take the total's label from the caller.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.drarotor.au.app.payment.R

import payments.PaymentsBreakdown

import app.listing3.formatAsPrice
import app.ui.divider.HorizontalDivider as drawHorizontalDivider
import app.ui.fonts.Bold
import app.ui.fonts.LargeTitleTextScope

@Composable
fun PaymentsBreakdown(
    breakdown: PaymentsBreakdown,
    labelForTotal: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The column centers its children, so align(Start) is what pins the headline to the left
        // edge; the 40dp bottom padding separates it from the rows below.
        Text(
            text = breakdown.itemAmount.formatAsPrice(showFraction = true),
            modifier = Modifier
                .padding(bottom = 40.dp)
                .align(Alignment.Start),
            style = LargeTitleTextScope.Bold
        )
        // Rows follow the order of amountBreakdown; an empty list leaves only the dividers and the
        // total row.
        breakdown.amountBreakdown.forEach { item ->
            PaymentsBreakdownItem(
                name = item.displayName,
                amount = item.amount
            )
        }
        drawHorizontalDivider(Modifier.padding(top = 8.dp))
        PaymentsBreakdownItem(
            name = labelForTotal,
            amount = breakdown.totalAmount,
            bold = true
        )
        drawHorizontalDivider(Modifier.padding(top = 8.dp))
    }
}

@Composable
fun SellerReviewAmountPaymentsBreakdown(
    breakdown: PaymentsBreakdown,
    labelForTotal: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = breakdown.baseAmount.formatAsPrice(showFraction = true),
            modifier = Modifier
                .padding(bottom = 40.dp)
                .align(Alignment.Start),
            style = LargeTitleTextScope.Bold
        )
        PaymentsBreakdownItem(
            name = stringResource(id = R.string.payment_request_item_price),
            amount = breakdown.itemAmount.formatAsPrice(showFraction = true)
        )

        // The shipping row appears only when both the provider name and the amount are present. If
        // either is null the row is skipped with no placeholder, and the !! below rests on this
        // check.
        if (breakdown.shippingProviderName != null && breakdown.shippingAmount != null) {
            PaymentsBreakdownItem(
                name = breakdown.shippingProviderName!!,
                amount = breakdown.shippingAmount!!.formatAsPrice(showFraction = true),
                subtitle = stringResource(id = R.string.payment_request_agreed_shipping),
            )
        }

        breakdown.amountBreakdown.forEach { item ->
            PaymentsBreakdownItem(
                name = item.displayName,
                amount = item.amount.formatAsPrice(showFraction = true)
            )
        }

        drawHorizontalDivider(Modifier.padding(top = 8.dp))
        PaymentsBreakdownItem(
            name = labelForTotal,
            amount = breakdown.totalAmount.formatAsPrice(showFraction = true),
            bold = true
        )
        // Unlike the first variant, the closing divider here has no top padding.
        drawHorizontalDivider()
    }
}
