/*
 * Checks that TikXml maps namespaced ad XML onto the Tk model classes and back again. Each test
 * puts the XML text into an okio Buffer, reads it with the shared tikXml instance and compares
 * fields. Two tests also write a model into a Buffer and read that same buffer back, so the
 * writer's output must be readable by the same adapters. The last test looks only at the written
 * text, checking for the feature namespace declaration.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXml
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * TikXml reads the ad slots and priced parts of an ad through the models' type adapters.
 */
class TkAdTypeAdaptersTest {

    /**
     * exceptionOnUnreadXml(false) lets elements with no mapped field, such as ad:other and
     * ad:unknown in the inputs below, be skipped instead of failing the read. All four tests share
     * this one instance.
     */
    private val tikXml = TikXml.Builder().exceptionOnUnreadXml(false).build()

    @Test
    fun readsVipCustomTabAndInlineSlot() {
        // The custom tab carries an extra ad:other child and has no labelIcon element, so the read
        // must skip the unknown child and still fill the three known fields.
        val xml = """<ad:adSlot xmlns:ad="http://www.marketplace.example/schema/ad/v1">
            <ad:vipCustomTab><ad:id>tab1</ad:id><ad:labelText>Finance</ad:labelText>
            <ad:targetURL>https://example.com/finance</ad:targetURL><ad:other>x</ad:other></ad:vipCustomTab>
            <ad:vipInline><ad:position>3</ad:position></ad:vipInline></ad:adSlot>"""

        val slot = tikXml.read(Buffer().writeUtf8(xml), TkAdSlot::class.java)

        assertEquals("tab1", slot.vipCustomTab?.id)
        assertEquals("Finance", slot.vipCustomTab?.labelText)
        assertEquals("https://example.com/finance", slot.vipCustomTab?.targetURL)
        // labelIcon has no element in the XML, so the adapter leaves it null; the assertion would
        // fail on an empty string.
        assertEquals(null, slot.vipCustomTab?.labelIcon)
        // position is kept as the element's text, so 3 comes back as the string "3", not as a
        // number.
        assertEquals("3", slot.vipInline?.position)
    }

    @Test
    fun writesAndReadsBackCurrencyAndContactMethod() {
        // \$ is Kotlin's escaped dollar sign, so localizedLabel is the one-character string $,
        // which must survive the write and the read.
        val currency = TkCurrencyIsoCode(TkTypeValue().apply { value = "AUD"; localizedLabel = "\$" })
        val out = Buffer()
        // The write fills out, and the read below consumes that same buffer, so this is a round
        // trip through the adapter's own output with no check of the text in between.
        tikXml.write(out, currency)
        val read = tikXml.read(out, TkCurrencyIsoCode::class.java)
        assertEquals("AUD", read.value?.value)
        assertEquals("\$", read.value?.localizedLabel)

        // name and enabled are attributes on a self-closing element, and enabled stays the string
        // "true" rather than a Boolean.
        val method = tikXml.read(
            Buffer().writeUtf8("""<ad:contact-method name="phone" enabled="true"/>"""),
            TkAdContactMethod::class.java
        )
        assertEquals("phone", method.name)
        assertEquals("true", method.enabled)
    }

    @Test
    fun readsAdWithItsSlotsLinksAndPriceFrequency() {
        // A single ad element that mixes the ad, types, feat, loc, pic, user, cat and attr
        // prefixes, with nested groups and an unknown element. Only the ad prefix has an xmlns
        // declaration in this text.
        val xml = """<ad:ad xmlns:ad="http://www.marketplace.example/schema/ad/v1" id="1001" locale="en_AU">
            <ad:title>Bike</ad:title><ad:user-id>5001</ad:user-id><ad:unknown><ad:x>1</ad:x></ad:unknown>
            <ad:price-frequency><ad:value localized-label="per week">WEEKLY</ad:value></ad:price-frequency>
            <ad:link rel="self-public-website" href="https://example.com/ads/1001"/>
            <ad:link rel="self" href="/api/ads/1001"/>
            <feat:feature-group-active name="TOP_AD" localized-label="Top ad"/>
            <ad:ad-type><ad:value>OFFERED</ad:value></ad:ad-type>
            <ad:price><types:amount>150.00</types:amount><types:price-type><types:value>FIXED</types:value></types:price-type>
            <types:currency-iso-code><types:value>AUD</types:value></types:currency-iso-code></ad:price>
            <ad:ad-address><types:city>Sydney</types:city><types:zip-code>2000</types:zip-code></ad:ad-address>
            <ad:contact-methods><ad:contact-method name="phone" enabled="true"/><ad:contact-method name="email" enabled="false"/></ad:contact-methods>
            <feat:features-active><feat:feature-active name="TOP_AD" display="true"><feat:end-date-time>2026-12-31</feat:end-date-time></feat:feature-active></feat:features-active>
            <loc:locations><loc:location id="3003435"><loc:localized-name>Sydney</loc:localized-name><loc:children-count>4</loc:children-count></loc:location></loc:locations>
            <pic:pictures><pic:picture><pic:link rel="large" href="https://example.com/p/1.jpg"/><pic:link rel="thumbnail" href="https://example.com/p/1t.jpg"/></pic:picture></pic:pictures>
            <user:user-logos><pic:picture rel="logo"><pic:link rel="normal" href="https://example.com/u/5001.png"/></pic:picture></user:user-logos>
            <cat:category id="9299"><cat:id-name>bikes</cat:id-name><cat:category id="9300"><cat:localized-name>Road</cat:localized-name></cat:category><cat:flags><cat:flag>PRICE</cat:flag></cat:flags></cat:category>
            <attr:attributes><attr:attribute name="condition" type="ENUM" localized-label="Condition"><attr:value localized-label="Used">used</attr:value><attr:supported-value localized-label="New">new</attr:supported-value></attr:attribute></attr:attributes>
            <ad:extended-info locale="en_AU"><ad:property-group name="specs"><ad:property-group name="engine"/><ad:property name="gears"><ad:value localized-label="Gears">21</ad:value></ad:property></ad:property-group><ad:link rel="report" href="/r/1"/></ad:extended-info>
            <ad:price-options><ad:price-option name="weekly" localized-label="Weekly"><ad:property name="rate"><ad:value>30</ad:value></ad:property></ad:price-option></ad:price-options>
            <ad:adSlots><ad:adSlot><ad:vipInline><ad:position>2</ad:position></ad:vipInline></ad:adSlot></ad:adSlots>
            </ad:ad>"""

        val ad = tikXml.read(Buffer().writeUtf8(xml), TkAd::class.java)

        assertEquals("1001", ad.id)
        assertEquals("en_AU", ad.locale)
        assertEquals("Bike", ad.title)
        assertEquals("5001", ad.userId)
        assertEquals("WEEKLY", ad.priceFrequency?.value?.value)
        assertEquals("per week", ad.priceFrequency?.value?.localizedLabel)
        // links keeps document order: self-public-website first, then self, as they appear in the
        // XML.
        assertEquals(listOf("self-public-website", "self"), ad.links?.map { it.rel })
        // feature-group-active maps to a single object rather than a list, so its name is read
        // directly.
        assertEquals("TOP_AD", ad.featuresGroupActive?.name)
        assertEquals("2", ad.adSlots?.single()?.vipInline?.position)
        assertEquals("OFFERED", ad.type?.value)
        assertEquals("bikes", ad.category?.idName)
        // A cat:category nested inside the category becomes childCategories, while
        // cat:flags/cat:flag becomes a plain list of strings in flags.
        assertEquals("Road", ad.category?.childCategories?.single()?.localizedName)
        assertEquals(listOf("PRICE"), ad.category?.flags?.flags)
        // An attribute keeps its chosen value (attr:value) and its offered values
        // (attr:supported-value) in separate lists, each entry with its text and localized-label.
        assertEquals("used", ad.attributes?.single()?.valueElements?.single()?.value)
        assertEquals("Used", ad.attributes?.single()?.valueElements?.single()?.localizedLabel)
        assertEquals("new", ad.attributes?.single()?.supportedValues?.single()?.value)
        // Property groups nest: the outer specs group holds the empty engine group and the gears
        // property. The extended-info link goes to extendedInfoLinks, not to the ad's own links.
        assertEquals("engine", ad.extendedInfo?.propertyGroups?.single()?.propertyGroups?.single()?.name)
        assertEquals("21", ad.extendedInfo?.propertyGroups?.single()?.properties?.single()?.values?.single()?.value)
        assertEquals("/r/1", ad.extendedInfo?.extendedInfoLinks?.single()?.href)
        assertEquals("30", ad.priceOptions?.priceOptions?.single()?.adProperties?.single()?.values?.single()?.value)
        assertEquals("3003435", ad.locations?.single()?.id)
        // childrenCount is the only field here compared as an Int, so the adapter has to turn the
        // text 4 into a number.
        assertEquals(4, ad.locations?.single()?.childrenCount)
        assertEquals(listOf("large", "thumbnail"), ad.pictures?.single()?.links?.map { it.rel })
        // user-logos holds pic:picture elements under userPicture, each with its own
        // userPictureLinks, separate from the ad's pictures list.
        assertEquals("https://example.com/u/5001.png", ad.userLogos?.userPicture?.single()?.userPictureLinks?.single()?.href)
        assertEquals("150.00", ad.price?.amount)
        assertEquals("FIXED", ad.price?.priceType?.value?.value)
        assertEquals("AUD", ad.price?.currencyIsoCode?.value?.value)
        assertEquals("Sydney", ad.address?.city)
        assertEquals("2000", ad.address?.zipCode)
        assertEquals(listOf("phone", "email"), ad.contactMethods?.contactMethods?.map { it.name })
        assertEquals("2026-12-31", ad.featuresActive?.feature?.single()?.endDateTime)

        val out = Buffer()
        tikXml.write(out, ad)
        val again = tikXml.read(out, TkAd::class.java)
        // Comparing the whole TkAd after a write and a read-back requires every field read above,
        // nested lists included, to come through the writer. A field the writer drops fails here
        // even when its read assertion passed.
        assertEquals(ad, again)
    }

    @Test
    fun writtenAdDeclaresTheFeatPrefixItsFeaturesUse() {
        val out = Buffer()
        // Only id is set, so the feat namespace declaration must appear in the output even though
        // no feature data is written.
        tikXml.write(out, TkAd(id = "1"))
        assertTrue(out.readUtf8().contains("xmlns:feat=\"http://www.marketplace.example/schema/feature/v1\""))
    }
}
