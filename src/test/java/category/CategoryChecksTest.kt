/*
 * Checks that isInCategory18320 matches the id given as the second or third argument. It rejects a
 * longer id and one with a leading space.
 */
package category

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CategoryChecksTest {
    @Test
    fun carsAreFoundThroughEitherParentLevelAndOnlyByExactId() {
        assertTrue(isInCategory18320("18629", "18320", ""))
        assertTrue(isInCategory18320("1", "2", "18320"))
        assertFalse(isInCategory18320("183200", " 18320", ""))
    }
}
