package com.ebay.app.domain.vip.api.model.extendedinfo

import com.tickaroo.tikxml.annotation.Xml

/**
 * One ad:value child of an extended property; nothing reads its content.
 */
@Xml(name = "ad:value")
class VipApiExtendValue

