package xml.serializer;

import java.util.Map;

import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeMap;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Reads and writes the attributes that record a value's real type and array length. The extra map
 * is passed along unused by ClassTypeStrategy.
 */
public interface TypeStrategy {

    /**
     * This is used to add attributes to the output node. The strategy
     * can compare the value and type taken from the class definition.
     */
    public boolean write(TypeAccessor type, Object value, NodeMap<OutputNode> map, Map history);

    /**
     * This is used to acquire a value accessor. The value accessor
     * can update the node with attributes and provide the type the
     * value should take. Also, it can provide a means of both
     * getting and setting the value on the field.
     */
    public ValueAccessor read(TypeAccessor type, NodeMap<InputNode> map, Map context) throws Exception;

}
