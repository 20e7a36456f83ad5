/*
 * Like PlainValue but for arrays: it holds the element class and the length read from the length
 * attribute, and the value stays null until setValue stores it.
 */
package xml.serializer;

class SizedValue implements ValueAccessor {

    private Object value;
    private Class type;
    private int length;

    public SizedValue(Class type, int length) {
        this.type = type;
        this.length = length;
    }

    public boolean isReference() {
        return false;
    }

    public int getLength() {
        return length;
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
