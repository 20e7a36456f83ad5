package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Xml

/**
 * One ad:contact-method child of the contact methods; nothing reads its content.
 */
@Xml(name = "ad:contact-method")
class VipAdResponseContactMethod

typealias VipContactMethod = VipAdResponseContactMethod
