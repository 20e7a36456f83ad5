/*
 * Stores a label alongside the boolean handed to KeyBase; subclasses pick that boolean and add
 * their own data.
 */
package app.security.binary;

import crypto.KeyBase;

/**
 * A labeled binary value class.
 */
public class LabeledBinaryValue
    extends KeyBase
{
    private final String label;

    protected LabeledBinaryValue(boolean value, String label)
    {
        super(value);
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }
}
