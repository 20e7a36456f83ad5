package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Xml

/**
 * One ad:link child of the ad or its extended info; nothing reads its content.
 */
@Xml(name = "ad:link")
class VipAdResponseLink

