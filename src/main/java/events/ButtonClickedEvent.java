package events;

/**
 * Posted on the default EventBus by ClassifiedsAlertDialog for every button click: the dialog's
 * name and the button id (DialogInterface ids: -1 positive, -2 negative, -3 neutral).
 */
public class ButtonClickedEvent {
    private final String dialogName;
    private final int buttonId;

    public ButtonClickedEvent(String dialogName, int buttonId) {
        this.dialogName = dialogName;
        this.buttonId = buttonId;
    }

    public String getDialogName() {
        return dialogName;
    }

    public int getButtonId() {
        return buttonId;
    }
}
