package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Xml

/**
 * One pic:link child of a picture; nothing reads its content.
 */
@Xml(name = "pic:link")
class VipAdResponsePictureLink

