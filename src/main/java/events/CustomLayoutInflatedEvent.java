package events;

import android.view.View;

/**
 * Posted on the default EventBus by ClassifiedsAlertDialog once its custom layout is inflated:
 * the dialog's name and the inflated view.
 */
public class CustomLayoutInflatedEvent {
    private final String dialogName;
    private final View view;

    public CustomLayoutInflatedEvent(String dialogName, View view) {
        this.dialogName = dialogName;
        this.view = view;
    }

    public String getDialogName() {
        return dialogName;
    }

    public View getView() {
        return view;
    }
}
