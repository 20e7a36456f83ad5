/*
 * Converts ad:property-group elements to and from VipApiAdExtendedPropertyGroup with TikXml's
 * reader and writer. Reading first walks the element's attributes and then its child elements and
 * text. Each known name is sent through the binder maps built in init, which fill a mutable
 * GroupHolder. Only at the end is that holder copied into the immutable model. Nested groups and
 * properties are read and written by asking the config for the adapter of their type, so a whole
 * group tree is handled recursively. The caller must have opened the element before fromXml and
 * must close it afterwards, while toXml opens and closes its own element.
 */
package com.ebay.app.domain.vip.api.model.extendedinfo

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `VipApiAdExtendedPropertyGroup$$TypeAdapter` : TypeAdapter<VipApiAdExtendedPropertyGroup> {

    /**
     * Keyed by the exact attribute name as it appears in the XML. Any name not present here is
     * rejected or skipped in fromXml.
     */
    private val attributeBinders: MutableMap<String, AttributeBinder<GroupHolder>> = HashMap()
    /**
     * Keyed by the child tag name with its prefix, so <ad:property> and <ad:property-group> each
     * find their binder, while any other tag falls to the unmapped branch.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<GroupHolder>> = HashMap()

    init {
        attributeBinders.put("localized-label", object : AttributeBinder<GroupHolder> {
            override fun fromXml(reader: XmlReader, typeConverterProvider: TikXmlConfig, value: GroupHolder) {
                try {
                    // Reads the raw attribute text and passes it through the String type converter
                    // registered in the config.
                    value.name = typeConverterProvider.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch(e: TypeConverterNotFoundException) {
                    // A missing converter is rethrown unchanged. Any other failure from the
                    // converter is wrapped in an IOException, so callers see one checked error
                    // type.
                    throw e
                } catch(e: Exception) {
                    throw IOException(e)
                }
            }
        })
        childElementBinders.put("ad:property-group", object : ChildElementBinder<GroupHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: GroupHolder) {

                // The list is created only when the first nested group appears, so a group with no
                // nested groups ends with groupApis null rather than an empty list. Later siblings
                // append to the same list in document order.
                val values = value.groupApis ?: run {
                    val list = ArrayList<VipApiAdExtendedPropertyGroup>()
                    value.groupApis = list
                    list
                }

                // Uses whatever adapter the config holds for the group type, normally this class
                // again. It reads the nested element's content, and the loop in fromXml then
                // closes that element with endElement.
                values.add(config.getTypeAdapter(VipApiAdExtendedPropertyGroup::class.java).fromXml(reader, config))
            }

        })
        childElementBinders.put("ad:property", object : ChildElementBinder<GroupHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: GroupHolder) {

                // This is created lazily in the same way as groupApis: with no <ad:property>
                // child, propertyApis stays null.
                val values = value.propertyApis ?: run {
                    val list = ArrayList<VipApiAdExtendedProperty>()
                    value.propertyApis = list
                    list
                }

                values.add(config.getTypeAdapter(VipApiAdExtendedProperty::class.java).fromXml(reader, config))
            }

        })
    }

    /**
     * Builds one group from the element the reader is currently inside. It never calls endElement
     * for that element itself.
     */
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipApiAdExtendedPropertyGroup {

        val result = GroupHolder()


        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val attributeBinder: AttributeBinder<GroupHolder>? = attributeBinders[attributeName]
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, config, result)
            } else {

                // In strict mode an unknown attribute aborts parsing. Names starting with xmlns
                // are the exception, so namespace declarations such as xmlns:ad never cause the
                // error.
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() +
                            " to java class." +
                            " Have you annotated such a field in your java class to map this xml attribute?" +
                            " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                }

                // Consumes the unmapped attribute's value so the loop can move on to the next
                // attribute.
                reader.skipAttributeValue()
            }
        }

        // Child elements and text content may alternate, so keep reading until neither is left
        while (true) {
            if (reader.hasElement()) {
                // Each child is opened here and, when a binder handles it, closed here too, so a
                // binder only reads the child's content.
                reader.beginElement()
                val elementName = reader.nextElementName()
                val childElementBinder: ChildElementBinder<GroupHolder>? = childElementBinders[elementName]

                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, config, result)
                    reader.endElement()
                } else {

                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() +
                                "' to java class." +
                                " Have you annotated such a field in your java class to map this xml attribute?" +
                                " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    }

                    // When strict mode is off, an unknown child is skipped whole, including
                    // anything nested inside it.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {

                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() +
                            " to java class." +
                            " Have you annotated such a field in your java class to map the xml element's text content?" +
                            " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                }

                // Text placed directly inside a group has no field to go to. It is dropped unless
                // strict mode turns it into an error.
                reader.skipTextContent()
            } else {
                break
            }
        }

        // The holder's lists are handed over directly, so the model holds the ArrayLists built
        // above, or null where no child of that kind occurred.
        return VipApiAdExtendedPropertyGroup(
                name = result.name,
                groupApis = result.groupApis,
                propertyApis = result.propertyApis
        )
    }

    /**
     * Writes nothing for a null value. Otherwise it writes the start tag, the optional attribute,
     * every nested group, every property and then the end tag.
     */
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: VipApiAdExtendedPropertyGroup?, elementName: String?) {
        value?.let {

            // A null elementName falls back to ad:property-group. The nested calls below always
            // pass their tag explicitly.
            if (elementName == null) {
                writer.beginElement("ad:property-group")
            } else {
                writer.beginElement(elementName)
            }

            // A null name leaves the localized-label attribute out entirely.
            if (value.name != null) {
                try {
                    writer.attribute("localized-label", config.getTypeConverter(String::class.java).write(value.name as String))
                } catch(e: TypeConverterNotFoundException) {
                    throw e
                } catch(e: Exception) {
                    throw IOException(e)
                }
            }

            // All nested groups are written before any property. A document that interleaved the
            // two kinds is therefore written back grouped by kind.
            value.groupApis?.let {
                var i = 0
                val size = value.groupApis!!.size
                while (i < size) {
                    val childValue = value.groupApis!![i]
                    config.getTypeAdapter(VipApiAdExtendedPropertyGroup::class.java).toXml(writer, config, childValue, "ad:property-group")
                    i++
                }
            }

            value.propertyApis?.let {
                var i = 0
                val size = value.propertyApis!!.size
                while (i < size) {
                    val childValue = value.propertyApis!![i]
                    config.getTypeAdapter(VipApiAdExtendedProperty::class.java).toXml(writer, config, childValue, "ad:property")
                    i++
                }
            }
            writer.endElement()
        }
    }

    // Collects parsed values until the immutable model can be built
    internal class GroupHolder {
        var name: String? = null
        /**
         * These lists are filled lazily by the child binders, and null means that no child of that
         * kind was read.
         */
        var groupApis: MutableList<VipApiAdExtendedPropertyGroup>? = null
        var propertyApis: MutableList<VipApiAdExtendedProperty>? = null
    }
}
