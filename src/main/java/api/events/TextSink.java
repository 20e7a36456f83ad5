/*
 * Single-method sink that accepts one String per write call.
 */
package api.events;

public interface TextSink {
    void write(String text);
}
