package com.ebay.app.contactPoster.models;

import org.simpleframework.xml.convert.Convert;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Convert(TemplateConverter.class)
@Element(required = false, type = Template.class)
@Namespace(reference = "http://www.belrevex.com/schema/reply/v1",
        prefix = "reply"
)
@Root( strict = false)
public class Template<K, V> {

    private K mName;
    private V mValue;

    /**
     * No-argument constructor for the XML framework; it leaves both name and value null.
     */
    public Template() {
    }

    /**
     * Constructor
     *
     * @param name - first attribute
     * @param value - second attribute
     */
    public Template(K name, V value) {
        mName = name;
        mValue = value;
    }

    /**
     * Getter for the name/key attribute
     *
     * @return mName
     */
    public K getName() {
        return mName;
    }

    /**
     * Getter for the value attribute
     *
     * @return mValue
     */
    public V getValue() {
        return mValue;
    }


}
