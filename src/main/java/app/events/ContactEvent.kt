package app.events

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.widgets.ContactButton

/**
 * @property contactMethod The user's chosen contact method
 * @property ad The [Ad] object related to the contact event
 * @property contactButton The contact button, if any
 */
data class ContactEvent @JvmOverloads constructor(val contactMethod: Ad.ContactMethod, val ad:Ad, val contactButton: ContactButton? = null)
