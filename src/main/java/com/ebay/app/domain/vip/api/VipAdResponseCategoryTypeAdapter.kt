/*
 * Maps VipAdResponseCategory to and from XML with TikXml. fromXml reads the id attribute and the
 * cat:localized-name child into a CategoryFields holder through two binder maps, skips or rejects
 * anything else depending on exceptionOnUnreadXml, and only then builds the data class. Unlike id,
 * localizedName lives in the text content of its own child element, so its binder reads text, and
 * the writer wraps the name in a nested element. toXml emits id as an attribute and localizedName
 * as that child.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `VipAdResponseCategory$$TypeAdapter` : TypeAdapter<VipAdResponseCategory> {
    /**
     * Only id is registered, so any other attribute name on the category element is unmapped.
     */
    private val attributeBinders: MutableMap<String, AttributeBinder<CategoryFields>> = HashMap()
    private val childElementBinders: MutableMap<String, ChildElementBinder<CategoryFields>> = HashMap()

    init {
        attributeBinders["id"] = object : AttributeBinder<CategoryFields> {
            @Throws(IOException::class)
            override fun fromXml(xmlReader: XmlReader, typeAdapterConfig: TikXmlConfig, result: CategoryFields) {
                // A missing converter is rethrown unchanged; any other failure while reading is
                // wrapped in IOException.
                try {
                    result.id =
                        typeAdapterConfig.getTypeConverter(String::class.java).read(xmlReader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        // Runs with the reader inside cat:localized-name, after its name was read; fromXml closes
        // the element once this returns.
        childElementBinders["cat:localized-name"] = object : ChildElementBinder<CategoryFields> {
            @Throws(IOException::class)
            override fun fromXml(xmlReader: XmlReader, typeAdapterConfig: TikXmlConfig, result: CategoryFields) {
                // Attributes on cat:localized-name have no field, but they must be consumed before
                // the text can be read; each is skipped unless rejected, and xmlns declarations
                // are never rejected.
                while (xmlReader.hasAttribute()) {
                    val nextAttributeName: String = xmlReader.nextAttributeName()
                    if (typeAdapterConfig.exceptionOnUnreadXml()) {
                        if (!nextAttributeName.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + nextAttributeName + "' at path " + xmlReader.getPath())
                        }
                    }
                    xmlReader.skipAttributeValue()
                }

                // The element's text becomes the name, e.g.
                // <cat:localized-name>Books</cat:localized-name> gives localizedName Books.
                try {
                    result.localizedName =
                        typeAdapterConfig.getTypeConverter(String::class.java).read(xmlReader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(xmlReader: XmlReader, typeAdapterConfig: TikXmlConfig): VipAdResponseCategory {
        // Holder filled by the binders, since id and the child arrive at different points in the
        // parse.
        val `fields`: CategoryFields = CategoryFields()

        // All attributes of cat:category are read before the child loop starts.
        loop@ while (xmlReader.hasAttribute()) {
            val attributeName: String = xmlReader.nextAttributeName()
            val binder: AttributeBinder<CategoryFields>? = attributeBinders[attributeName]
            if (binder != null) {
                binder.fromXml(xmlReader, typeAdapterConfig, fields)
            } else {
                if (typeAdapterConfig.exceptionOnUnreadXml()) {
                    if (!attributeName.startsWith("xmlns")) {
                        throw IOException(
                            "Could not map the xml attribute with the name '" + attributeName + "' at path " +
                                    xmlReader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    }
                }
                xmlReader.skipAttributeValue()
            }
        }

        // Runs until the category element has no more child elements or text.
        loop@ while (true) {
            if (!xmlReader.hasElement()) {
                if (xmlReader.hasTextContent()) {
                    if (typeAdapterConfig.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element's text content at path '" + xmlReader.getPath() +
                                    " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with " +
                                    "TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    }
                    // Bare text inside cat:category is dropped when unread XML is allowed.
                    xmlReader.skipTextContent()
                } else {
                    break
                }
            } else {
                xmlReader.beginElement()
                val elementName: String = xmlReader.nextElementName()
                val binder: ChildElementBinder<CategoryFields>? = childElementBinders[elementName]
                if (binder != null) {
                    // A second cat:localized-name is not unknown: its binder runs again and the
                    // later text replaces the earlier one.
                    binder.fromXml(xmlReader, typeAdapterConfig, fields)
                    // Closes cat:localized-name after its binder has read the text.
                    xmlReader.endElement()
                } else {
                    if (typeAdapterConfig.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element with the tag name <" + elementName + "> at path '" +
                                    xmlReader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    }
                    // Skips the unknown child whole, including anything nested in it, so no
                    // endElement is needed.
                    xmlReader.skipRemainingElement()
                }
            }
        }

        // A missing id or child leaves the matching property null.
        return VipAdResponseCategory(fields.id, fields.localizedName)
    }

    @Throws(IOException::class)
    override fun toXml(
        xmlWriter: XmlWriter,
        typeAdapterConfig: TikXmlConfig,
        OjbCategory: VipAdResponseCategory?,
        elementName: String?
    ) {
        // A null category writes nothing.
        if (OjbCategory != null) {
            if (elementName == null) {
                // Without a name from the caller the default tag from @Xml is used.
                xmlWriter.beginElement("cat:category")
            } else {
                xmlWriter.beginElement(elementName)
            }

            if (OjbCategory.id != null) {
                try {
                    xmlWriter.attribute("id", typeAdapterConfig.getTypeConverter(String::class.java).write(OjbCategory.id)
                    )
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }

            // localizedName is written only when non-null, so null produces no child element
            // rather than an empty one.
            if (OjbCategory.localizedName != null) {
                xmlWriter.beginElement("cat:localized-name")

                if (OjbCategory.localizedName != null) {
                    try {
                        xmlWriter.textContent(
                            typeAdapterConfig.getTypeConverter(String::class.java)
                                .write(OjbCategory.localizedName)
                        )
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }

                // Closes cat:localized-name; the endElement below then closes the category itself.
                xmlWriter.endElement()
            }

            xmlWriter.endElement()
        }
    }

    /**
     * Mutable holder the binders write into, created anew on each fromXml call.
     */
    private class CategoryFields {
        var id: String? = null
        var localizedName: String? = null
    }
}
