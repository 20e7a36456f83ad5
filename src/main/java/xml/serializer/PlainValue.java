/*
 * Holds a value of a single non-array class picked while reading; its length is always 0, it is
 * never a reference, and the value stays null until set.
 */
package xml.serializer;

class PlainValue implements ValueAccessor {

    private Object value;
    private Class type;

    public PlainValue(Class type) {
        this.type = type;
    }

    public boolean isReference() {
        return false;
    }

    public int getLength() {
        return 0;
    }

    public Class getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

}
