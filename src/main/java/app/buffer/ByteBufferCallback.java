/*
 * Callback contract for receiving ByteBuffer data or an error, reading the data back, and
 * cancelling.
 */
package app.buffer;

import java.nio.ByteBuffer;

public interface ByteBufferCallback {

    void onData(ByteBuffer data);

    void onError(Exception ex);

    ByteBuffer getData();

    void cancel();
}
