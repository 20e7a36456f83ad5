package app.crypto.params;

/**
 * Provides a size.
 */
interface Sized
{
    /**
     * Get the size.
     *
     * @return the size.
     */
    int getSize();
}
