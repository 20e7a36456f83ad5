/*
 * Carries a value with its class, length and reference flag.
 */
package xml.serializer;

public interface ValueAccessor {

    public boolean isReference();

    public int getLength();

    public Class getType();

    public Object getValue();

    public void setValue(Object value);

}
