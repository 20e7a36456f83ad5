package events;

/**
 * Posted on the default EventBus by ClassifiedsAlertDialog on every cancel: the name of the
 * dialog that was cancelled.
 */
public class ChatTheme {
    private final String dialogName;

    public ChatTheme(String dialogName) {
        this.dialogName = dialogName;
    }

    public String getDialogName() {
        return dialogName;
    }
}
