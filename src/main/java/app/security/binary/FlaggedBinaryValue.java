package app.security.binary;

import org.bouncycastle.util.Arrays;

/**
 * A flagged binary value class.
 */
public class FlaggedBinaryValue
    extends LabeledBinaryValue
{
    private final byte[] data;

    /**
     * Base constructor.
     *
     * @param value binary value.
     * @param label label.
     */
    public FlaggedBinaryValue(byte[] value, String label)
    {
        // This type always passes true as the flag.
        super(true, label);

        // Bytes are copied on the way in and out, so the stored array cannot be changed from
        // outside.
        this.data = Arrays.clone(value);
    }

    public byte[] getData()
    {
        return Arrays.clone(data);
    }
}
