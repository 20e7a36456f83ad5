package purchase;

/**
 * Sticky event posted when the chosen payment method changed, so the review screen refreshes its
 * bottom button.
 */
public class PaymentEvent {
}
