/*
 * Outcome of an activity step: nothing pending, or a request carrying its code.
 */
package app.result3

sealed class ActivityOutcome {
    object Idle : ActivityOutcome()
    class Request2(val requestCode: Int) : ActivityOutcome()
}
