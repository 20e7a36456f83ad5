package com.ebay.app.contactPoster.models;

import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class TemplateConverter {
    
    public Template<String,String> readTemplate(InputNode node){
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void write(OutputNode node, Template<String,String> template){
        node.h(template.getName());
        // The template's value becomes the element's text.
        node.setValue(template.getValue());
    }

    public Object read(InputNode node) {
        return readTemplate(node);
    }

    /**
     * The cast is unchecked, so a value that is not a Template throws ClassCastException here.
     */
    public void write(OutputNode node, Object value) {
        write(node, (Template<String,String>) value);
    }
}
