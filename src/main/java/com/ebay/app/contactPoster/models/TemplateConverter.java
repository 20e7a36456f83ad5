/*
 * Simple XML converter for Template entries: writing works, reading does not.
 */
package com.ebay.app.contactPoster.models;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class TemplateConverter implements Converter<Object> {
    
    /**
     * Reading is not supported, so read throws for any template element.
     */
    public Template<String,String> readTemplate(InputNode node){
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void write(OutputNode node, Template<String,String> template){
        // The template's name becomes the element's name and its value becomes the element's text.
        node.setName(template.getName());
        node.setValue(template.getValue());
    }

    @Override
    public Object read(InputNode node) {
        return readTemplate(node);
    }

    @Override
    public void write(OutputNode node, Object value) {
        // Unchecked cast: it assumes every value given to this converter is a Template with String
        // name and value.
        write(node, (Template<String,String>) value);
    }
}
