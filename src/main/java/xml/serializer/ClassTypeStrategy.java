/*
 * Writes an object's runtime class, and an array's length, as XML attributes, and reads them back
 * into a value accessor. write adds the type attribute only when the runtime class differs from
 * the declared one, naming the element class for arrays. read removes both attributes from the
 * node map and returns one of three things: a SizedValue for declared arrays, a PlainValue for a
 * different class, or null when the declared type stands.
 */
package xml.serializer;

import java.lang.reflect.Array;
import java.util.Map;

import org.simpleframework.xml.stream.Node;
import org.simpleframework.xml.stream.NodeMap;

public class ClassTypeStrategy implements TypeStrategy {

    private final TypeResolver resolver = new TypeResolver();
    private final String lengthAttribute;
    private final String typeAttribute;

    public ClassTypeStrategy(){
        this("class", "length");
    }

    public ClassTypeStrategy(String typeAttribute, String lengthAttribute) {
        this.lengthAttribute = lengthAttribute;
        this.typeAttribute = typeAttribute;
    }

    /**
     * A missing length attribute gives size 0; non-numeric text makes parseInt throw.
     */
    private ValueAccessor createArrayValue(Class expect, NodeMap source) throws Exception {
        Node length = source.remove(lengthAttribute);
        int size = 0;
        if (length != null) {
            String text = length.getValue();
            size = Integer.parseInt(text);
        }
        return new SizedValue(expect, size);
    }

    private Class readType(TypeAccessor expect, NodeMap source) throws Exception {
        Node name = source.remove(typeAttribute);
        Class type = expect.getType();
        if (type.isArray()) {
            type = type.getComponentType();
        }
        if (name != null) {
            String text = name.getValue();
            type = resolver.resolve(text);
        }
        return type;
    }

    private Class writeLength(Class type, Object source, NodeMap target) {
        int length = Array.getLength(source);
        if (lengthAttribute != null) {
            target.put(lengthAttribute, String.valueOf(length));
        }
        return type.getComponentType();
    }

    /**
     * For example, an Object[] field holding a String[3] gets length="3" and
     * class="java.lang.String"; read turns these back into SizedValue(String, 3).
     */
    public boolean write(TypeAccessor expect, Object source, NodeMap target, Map context) {
        Class type = source.getClass();
        Class real = expect.getType();
        Class label = type;
        if (type.isArray()) {
            label = writeLength(type, source, target);
        }
        if (type != real) {
            target.put(typeAttribute, label.getName());
        }
        return false;
    }

    public ValueAccessor read(TypeAccessor expect, NodeMap source, Map context) throws Exception {
        Class type = readType(expect, source);
        Class real = expect.getType();
        if (real.isArray()) {
            return createArrayValue(type, source);
        }
        if (real != type) {
            return new PlainValue(type);
        }
        return null;
    }
}
