/*
 * Returns the same shared zero-length stack trace array on every call.
 */
package stacktrace

private val emptyStackTrace: Array<StackTraceElement> = arrayOf()

fun getEmptyStackTrace(): Array<StackTraceElement> {
    return emptyStackTrace
}
