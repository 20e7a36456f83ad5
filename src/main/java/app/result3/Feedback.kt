/*
 * Feedback the user can be shown: progress visibility, a snackbar, toast or dialog text, or every
 * field needed to edit a saved search, including the frequency choices and whether deletion is
 * offered.
 */
package app.result3

sealed class Feedback {
    class Progress(val isVisible: Boolean) : Feedback()
    class Snackbar2(val message: String) : Feedback()
    class Toast2(val message: String) : Feedback()
    class Dialog2(val description: String) : Feedback()
    class SavedSearchEdit(
        val updateSavedSearchTitle: String,
        val description: String,
        val emailNotification: Boolean,
        val appNotification: Boolean,
        val frequencyNames: Array<String>,
        val frequency: String,
        val showDeleteButton: Boolean
    ) : Feedback()
}
