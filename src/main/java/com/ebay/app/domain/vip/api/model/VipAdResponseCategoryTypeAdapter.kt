/*
 * Maps a category element with an id attribute and two text-only child elements to and from
 * VipAdResponseCategory, using the TikXml reader and writer. fromXml reads the id through an
 * attribute binder, then hands each known child tag to a binder that drops the child's attributes
 * and stores its text, collecting all of it in a CategoryBuilder before building the data class.
 * Unknown attributes, child tags and loose text fail the read when the config asks for exceptions
 * on unread XML, and are skipped otherwise. toXml writes the id as an attribute and each non-null
 * name as its own child element with text content.
 */
package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * TypeAdapter for VipAdResponseCategory
 */
class `VipAdResponseCategory$$TypeAdapter` : TypeAdapter<VipAdResponseCategory> {

    /**
     * Mutable holder filled during fromXml; fields whose attribute or child is absent stay null in
     * the resulting object.
     */
    class CategoryBuilder {
        var id: String? = null
        var localizedName: String? = null
        var l1Name: String? = null
    }
    /**
     * Only "id" is registered, so any other attribute on the category element goes to the
     * unknown-attribute branch.
     */
    private val attributeBinders = mutableMapOf<String, AttributeBinder<CategoryBuilder>>()
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<CategoryBuilder>>()

    init{
        // Consumes the current attribute's value, so it must run right after nextAttributeName has
        // returned "id".
        attributeBinders["id"] = object : AttributeBinder<CategoryBuilder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverterConfig: TikXmlConfig, builder: CategoryBuilder) {
                try {
                    builder.id = typeConverterConfig.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }

            }
        }

        // Handles a child such as <cat:localized-name>Cars</cat:localized-name> by storing "Cars";
        // a second such child overwrites the first.
        childElementBinders["cat:localized-name"] = object : ChildElementBinder<CategoryBuilder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverterConfig: TikXmlConfig, builder: CategoryBuilder) {

                // The child's own attributes have no field, so they are drained here before its
                // text can be read; xmlns declarations are always skipped.
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (typeConverterConfig.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.path)
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    // nextTextContent reads the child's text; the matching endElement is left to
                    // the caller in fromXml.
                    builder.localizedName = typeConverterConfig.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    // A missing converter goes up unchanged; every other failure is wrapped, so
                    // only IOException-type errors leave the binder.
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        // Works the same way as the localized name binder but writes into l1Name.
        childElementBinders["cat:l1-name"] = object : ChildElementBinder<CategoryBuilder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverterConfig: TikXmlConfig, builder: CategoryBuilder) {

                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (typeConverterConfig.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.path)
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    builder.l1Name = typeConverterConfig.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

    }

    /**
     * Returns an instance of the VipAdResponseCategory from the provided XML.
     */
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeConverterConfig: TikXmlConfig): VipAdResponseCategory {
        // For <cat:category id="42"><cat:localized-name>Cars</cat:localized-name></cat:category>
        // the result has id "42", localizedName "Cars" and l1Name null.
        val b = CategoryBuilder()

        // Start-tag attributes are read first because the reader cannot go back to them once a
        // child element has been entered.
        while (reader.hasAttribute()) {
            val name = reader.nextAttributeName()
            val attributeBinder = attributeBinders[name]
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, typeConverterConfig, b)
            } else if (typeConverterConfig.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + name + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }

        // Elements and text content may alternate, so keep reading until neither is left
        while (true) {
            // The inner loop consumes a run of child elements; the outer loop restarts it after
            // each piece of text, so elements that follow text are still read.
            while (reader.hasElement()) {
                reader.beginElement()
                val name = reader.nextElementName()
                val childElementBinder = childElementBinders[name]
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, typeConverterConfig, b)
                    // Closes the child that beginElement opened; the binder itself only reads the
                    // child's attributes and text.
                    reader.endElement()
                } else if (typeConverterConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + name + "> at path '" + reader.path + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // Skipping consumes the unknown child and everything inside it, so the loop
                    // goes on with the next sibling.
                    reader.skipRemainingElement()
                }
            }

            // Loose text directly inside the category element has no field; once no text is left
            // and no element follows, the loop ends.
            if(reader.hasTextContent()){
                if(typeConverterConfig.exceptionOnUnreadXml()){
                    throw IOException("Could not map the xml element's text content at path '" + reader.path + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else{
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }
        // Builder values are copied as they are, so missing parts become null in the data class.
        return VipAdResponseCategory(
            id = b.id,
            localizedName = b.localizedName,
            l1Name = b.l1Name
        )
    }

    /**
     * Writes a element for VipAdResponseCategory
     */
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeConverterConfig: TikXmlConfig, category: VipAdResponseCategory?, elementName: String?) {
        // A null category produces no output.
        if (category == null) {
            return
        }

        // A parent can choose the tag name; without one the default category tag is used.
        if (elementName == null) {
            writer.beginElement("cat:category")
        } else {
            writer.beginElement(elementName)
        }

        // The id goes out first because attributes have to be written before any child element
        // starts.
        if (category.id != null) {
            try {
                writer.attribute("id", typeConverterConfig.getTypeConverter(String::class.java).write(category.id!!))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }

        }

        // Each name is written only when present, so a category with just an id becomes an empty
        // element carrying that attribute.
        if (category.localizedName != null) {
            writer.beginElement("cat:localized-name")
            if (category.localizedName != null) {
                try {
                    writer.textContent(typeConverterConfig.getTypeConverter(String::class.java).write(category.localizedName!!))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }

            }
            // Closes this child before the next one starts, which keeps the two names as siblings.
            writer.endElement()
        }

        // Written after the localized name, so the output always puts the two children in this
        // order, whatever order they were read in.
        if (category.l1Name != null) {
            writer.beginElement("cat:l1-name")
            if (category.l1Name != null) {
                try {
                    writer.textContent(typeConverterConfig.getTypeConverter(String::class.java).write(category.l1Name!!))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }

            }
            writer.endElement()
        }

        // Closes the category element opened at the start of the method.
        writer.endElement()
    }


}
