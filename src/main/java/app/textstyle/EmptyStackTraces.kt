/*
 * Shares one zero-length stack trace array rather than allocating one per caller.
 */
package app.textstyle

object EmptyStackTraces {
  private val emptyStackTrace = arrayOf<StackTraceElement>()

  fun getEmptyStackTrace(): Array<StackTraceElement> {
    return EmptyStackTraces.emptyStackTrace
  }
}
