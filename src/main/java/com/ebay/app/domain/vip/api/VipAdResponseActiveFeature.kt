package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Xml

/**
 * One feat:feature-active child of the active features; nothing reads its content.
 */
@Xml(name = "feat:feature-active")
class VipAdResponseActiveFeature

typealias VipActiveFeature = VipAdResponseActiveFeature
