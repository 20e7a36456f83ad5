package events;

/**
 * EventBus event posted by app.push.FcmRegistrar whenever the stored FCM registration id is saved
 * or cleared; it carries no data, subscribers re-read the registrar.
 */
public class ButtonColors {
}
