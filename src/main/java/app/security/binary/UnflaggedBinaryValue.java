package app.security.binary;

import org.bouncycastle.util.Arrays;

/**
 * An unflagged binary value class.
 */
public class UnflaggedBinaryValue
    extends LabeledBinaryValue
{
    private final byte[] data;

    /**
     * Base constructor.
     *
     * @param value binary value.
     * @param label label.
     */
    public UnflaggedBinaryValue(byte[] value, String label)
    {
        // This type always passes false as the flag.
        super(false, label);

        // Bytes are copied on the way in and out, so the stored array cannot be changed from
        // outside.
        this.data = Arrays.clone(value);
    }

    public byte[] getData()
    {
        return Arrays.clone(data);
    }
}
