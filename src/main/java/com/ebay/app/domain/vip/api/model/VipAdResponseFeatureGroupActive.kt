package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.annotation.Xml

/**
 * The ad's feat:feature-group-active element; nothing reads its content.
 */
@Xml(name = "feat:feature-group-active")
class VipAdResponseFeatureGroupActive

