package paypalmessages;

/**
 * The PayPal texts of the payments between users, one shared instance.
 */
public final class PayPalMessages {
    private static final PayPalMessages instance = new PayPalMessages();

    private PayPalMessages() {
    }

    public static PayPalMessages getInstance() {
        return instance;
    }
}
