/*
 * Wraps an engine as an XofDigest, allocating input, output and work buffers of the engine's block
 * size with the position at zero; create is a static factory for the same constructor.
 */
package crypto.xof;

import cipher.EngineWrapper;

public class XofDigestImpl extends EngineWrapper implements XofDigest {

    private final cipher.LoadState engine;
    private final int blockSize;
    private byte[] inputBuffer;
    private byte[] outputBuffer;
    private byte[] workBuffer;
    private int bufferPos;

    public XofDigestImpl(cipher.LoadState engine) {
        super(engine);
        this.engine = engine;
        this.blockSize = engine.getBlockSize();
        this.inputBuffer = new byte[blockSize];
        this.outputBuffer = new byte[blockSize];
        this.workBuffer = new byte[blockSize];
        this.bufferPos = 0;
    }

    public static XofDigest create(cipher.LoadState engine) {
        return new XofDigestImpl(engine);
    }

    /**
     * Asks the engine each time rather than reading the cached blockSize field.
     */
    @Override
    public int getBlockSize() {
        return engine.getBlockSize();
    }

}
