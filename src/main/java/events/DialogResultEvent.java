package events;

/**
 * Posted on the event bus when a dialog closes: the dialog's tag and the result code it closed
 * with (e.g. Activity.RESULT_OK).
 */
public class DialogResultEvent {
    private final String dialogTag;
    private final int resultCode;

    public DialogResultEvent(String dialogTag, int resultCode) {
        this.dialogTag = dialogTag;
        this.resultCode = resultCode;
    }

    public String getDialogTag() {
        return dialogTag;
    }

    public int getResultCode() {
        return resultCode;
    }
}
