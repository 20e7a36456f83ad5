package contactevents

import com.ebay.app.common.models.ad.Ad

/**
 * Posted on the default EventBus by a contact form of the ad details page to contact the poster of
 * the ad shown there by [contactMethod]. AdDetailsContactView receives it and runs the contact once
 * the page's ad is known.
 */
class ContactFormEvent(val contactMethod: Ad.ContactMethod)
