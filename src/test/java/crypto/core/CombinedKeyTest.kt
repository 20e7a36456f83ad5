/*
 * Checks that CombinedKey.computeDigest equals a plain SHA-256 of key.encoded, using a Hasher that
 * feeds a MessageDigest.
 */
package crypto.core

import java.security.MessageDigest
import org.junit.Assert.assertArrayEquals
import org.junit.Test

/** A combined key's digest is its hasher's hash of the packed key bytes. */
class CombinedKeyTest {
    @Test
    fun digestIsTheHashOfTheKeyBytes() {
        val sha = MessageDigest.getInstance("SHA-256")
        val hasher = object : Hasher {
            override fun getOutputSize(): Int = 32
            override fun process(input: ByteArray) = sha.update(input)
            // MessageDigest.digest writes the 32-byte result into output and resets sha for reuse.
            override fun doFinal(output: ByteArray) {
                sha.digest(output, 0, output.size)
            }
        }
        val key = CombinedKey(
            KeyParams(10, hasher), ByteArray(32) { 1 }, ByteArray(8) { 2 }, ByteArray(20) { 3 }, ByteArray(4) { 4 },
            ByteArray(32) { 5 })
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(key.encoded), key.computeDigest())
    }
}
