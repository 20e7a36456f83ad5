package errorpresenters;

import androidx.annotation.NonNull;

import p2p.P2pPaymentConfig;
import paypalmessages.PayPalMessages;

/**
 * Chooses what the P2P error screen says and where its buttons lead.
 */
public class P2pErrorPresenter {
    /** The error screen as its presenter sees it. */
    public interface P2pErrorView {
        String getErrorMessage();

        void showPrimaryMessage(@NonNull String message);

        void showFailure(String message, String nextScreen);

        void showPaypalMessage(String nextScreen);

        void showTimeoutMessage();

        void showDefaultMessage();

        boolean isRetryable();

        boolean isRequestTimedOut();

        void onNavigateRequested(String nextScreen);

        void onCloseRequested();
    }

    /** The screen a retryable error's link and OK lead back to. */
    static final String NEXT_SCREEN_RETRY = "retry";
    /** The screen a PayPal-side error's link and OK lead to. */
    static final String NEXT_SCREEN_PAYPAL = "paypal";

    protected final P2pErrorView view;
    protected final PayPalMessages payPalMessages;
    protected final P2pPaymentConfig config;
    private String nextScreen = NEXT_SCREEN_RETRY;

    public P2pErrorPresenter(@NonNull P2pErrorView view, @NonNull PayPalMessages payPalMessages,
                             @NonNull P2pPaymentConfig config) {
        this.view = view;
        this.payPalMessages = payPalMessages;
        this.config = config;
    }

    /**
     * A timed-out request says so and nothing more. Otherwise the default message, then the
     * error's own text for a retryable error, or the PayPal message where PayPal is offered.
     */
    public void start() {
        if (view.isRequestTimedOut()) {
            view.showTimeoutMessage();
            return;
        }
        view.showDefaultMessage();
        if (view.isRetryable()) {
            nextScreen = NEXT_SCREEN_RETRY;
            view.showFailure(view.getErrorMessage(), nextScreen);
        } else if (config.isPayPalEnabled()) {
            nextScreen = NEXT_SCREEN_PAYPAL;
            view.showPaypalMessage(nextScreen);
        }
    }

    public void onOkClicked() {
        view.onNavigateRequested(nextScreen);
    }

    public void onCloseClicked() {
        view.onCloseRequested();
    }
}
