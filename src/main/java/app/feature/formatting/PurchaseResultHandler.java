package app.feature.formatting;

import android.text.TextUtils;

import com.ebay.app.quaveRia.models.PurchasableItemOrder;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.quaveria.flow.PurchaseFlow;
import org.greenrobot.eventbus.EventBus;
import purchase.OrderStatus;

/**
 * Places an order of paid features through a payment flow and tells the registered screens how
 * the payment ended.
 */
public class PurchaseResultHandler {

    /** A screen waiting for the outcome of a placed order. */
    public interface ResultListener {
        void onPaymentSuccess(String orderId);

        void onPaymentFailed(String errorCode, String errorMessage, String errorTitle);
    }

    /** How a payment flow reports back: a finished order (with its id) or an error. */
    public interface PurchaseCallback {
        void onComplete(String errorType, String message, String logMessage);

        void onSuccess(String message);
    }

    private static final PurchaseResultHandler sInstance = new PurchaseResultHandler();

    private final Set<ResultListener> mListeners = new CopyOnWriteArraySet<>();

    public static PurchaseResultHandler getInstance() {
        return sInstance;
    }

    public void addListener(ResultListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(ResultListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Starts the order in the given flow. The outcome goes to the registered screens; when none is
     * registered (the screen is paused) it is kept as a sticky OrderStatus for the screen to read
     * when it comes back. A completion without a message (the flow finished with nothing to show)
     * is not reported as a failure.
     */
    public void placeOrder(final PurchasableItemOrder order, PurchaseFlow flow) {
        flow.startOrder(order, new PurchaseCallback() {
            @Override
            public void onComplete(String errorType, String message, String logMessage) {
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                if (mListeners.isEmpty()) {
                    EventBus.getDefault().postSticky(new OrderStatus(order.getUUID(), OrderStatus.FAILED, null, errorType, message, logMessage));
                }
                for (ResultListener listener : mListeners) {
                    listener.onPaymentFailed(errorType, message, logMessage);
                }
            }

            @Override
            public void onSuccess(String orderId) {
                if (mListeners.isEmpty()) {
                    EventBus.getDefault().postSticky(new OrderStatus(order.getUUID(), OrderStatus.SUCCESS, orderId, null, null, null));
                }
                for (ResultListener listener : mListeners) {
                    listener.onPaymentSuccess(orderId);
                }
            }
        });
    }
}
