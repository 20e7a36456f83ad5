/*
 * Maps TkFeaturesActive, a wrapper whose only content is a list of repeated feat:feature-active
 * children. fromXml skips or rejects attributes and sends each matching child through
 * childElementBinders to the TkFeatureActive adapter obtained from the config. The results are
 * appended in document order to a TkFeaturesActiveState list before the data class is built. toXml
 * writes the wrapper, then hands each list item back to that same adapter under the child tag
 * name.
 */
package com.ebay.app.domain.watchlist.api

import com.ebay.app.common.models.ad.raw.TkFeatureActive
import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// TikXml looks this adapter up by the "$$TypeAdapter" class name suffix
class `TkFeaturesActive$$TypeAdapter` : TypeAdapter<TkFeaturesActive> {
    
    /**
     * Only feat:feature-active is bound; any other child name falls to the unknown-element branch.
     */
    private var childElementBinders: MutableMap<String, ChildElementBinder<TkFeaturesActiveState>> = mutableMapOf()
    
    //region init
    init {
        childElementBinders["feat:feature-active"] = object : ChildElementBinder<TkFeaturesActiveState> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, value: TkFeaturesActiveState) {
                // The list is created only on the first matching child, so a wrapper with no such
                // children parses to a null list, never an empty one.
                if (value.features == null) {
                    value.features = mutableListOf()
                }
                // The nested adapter reads the child's attributes and content but leaves its end
                // tag, which the loop closes with endElement after this binder returns. Three
                // children give a list of size three, in document order.
                value.features!!.add(
                    typeConverter.getTypeAdapter<TkFeatureActive>(TkFeatureActive::class.java)
                        .fromXml(reader, typeConverter)
                )
            }
        }
    }
    
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig): TkFeaturesActive {
        // temporary state for creating the object
        val tempValue = TkFeaturesActiveState()
        // consume the attributes in xml of the current element
        while (reader.hasAttribute()) {
            val key = reader.nextAttributeName()
            // Namespace declarations, whose names start with xmlns, never trigger the strict-mode
            // error.
            if (typeConverter.exceptionOnUnreadXml() && !key.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '$key' at path " + reader.path + " to java class. " +
                    "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }
            reader.skipAttributeValue()
        }
        // consume all children elements
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val key = reader.nextElementName()
                
                val binder = childElementBinders[key]
                
                if (binder != null) {
                    binder.fromXml(reader, typeConverter, tempValue)
                    reader.endElement()
                    continue
                }
                
                if (typeConverter.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element with the tag name <$key> at path '${reader.path}' to java class. " +
                        "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off " +
                        "with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    // skipRemainingElement consumes the unknown child through its end tag, so no
                    // endElement follows.
                    reader.skipRemainingElement()
                    continue
                }
            }
            
            // error if there is a value for a field without text-content annotation
            if (reader.hasTextContent()) {
                // Stray text has no field to go to, so it raises an exception in strict mode and
                // is discarded otherwise.
                if (typeConverter.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content at path '${reader.path} to java class. " +
                        "Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off " +
                        "with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    reader.skipTextContent()
                    continue
                }
            }
            
            // Nothing is left inside this element; its end tag is left for the caller.
            break
        }
        // create the object from the temp state
        return TkFeaturesActive(tempValue.features)
    }
    
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeConverter: TikXmlConfig, value: TkFeaturesActive?, qualifiedName: String?) {
        val valueNotNull = value ?: return
        if (qualifiedName == null) {
            writer.beginElement("feat:features-active")
        } else {
            writer.beginElement(qualifiedName)
        }
        
        // A null list and an empty list both write an empty wrapper, and that wrapper parses back
        // as null.
        if (valueNotNull.feature != null) {
            val listSize = valueNotNull.feature.size
            for (i in 0 until listSize) {
                val feature = valueNotNull.feature[i]
                // Each item is written with feat:feature-active passed as qualifiedName, so the
                // item adapter's own default tag is not used.
                typeConverter.getTypeAdapter<TkFeatureActive>(TkFeatureActive::class.java)
                    .toXml(writer, typeConverter, feature, "feat:feature-active")
            }
        }
        
        writer.endElement()
    }
    //endregion
    
    //region state holder
    class TkFeaturesActiveState {
        var features: MutableList<TkFeatureActive>? = null
    }
    //endregion
}
