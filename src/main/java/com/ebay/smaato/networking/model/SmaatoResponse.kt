package com.ebay.smaato.networking.model

import cn.c_2

/**
 * Both media properties are non-null with no defaults, so neither can be left out when
 * constructing.
 */
data class SmaatoResponse(
    @field:c_2("richmedia")
    val richMedia: RichMedia,
    val image: ImageMedia
)
