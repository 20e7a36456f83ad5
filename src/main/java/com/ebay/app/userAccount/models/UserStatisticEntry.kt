/*
 * Pairs drawable resource ids, which lint checks through DrawableRes, with statistic text.
 */
package com.ebay.app.userAccount.models

import androidx.annotation.DrawableRes

data class UserStatisticEntry(
    @DrawableRes val imageRes: Int,
    val statText: String
)
