package purchase;

/**
 * How a placed order of paid features ended, kept as a sticky event until the promote screen of
 * that order (matched by its UUID) reads it: status 1 = paid (with the order id), 2 = failed (with
 * the error code, message and title).
 */
public class OrderStatus {
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;

    private final String mOrderUuid;
    private final int mStatus;
    private final String mOrderId;
    private final String mErrorCode;
    private final String mErrorMessage;
    private final String mErrorTitle;

    public OrderStatus(String orderUuid, int status, String orderId, String errorCode, String errorMessage, String errorTitle) {
        mOrderUuid = orderUuid;
        mStatus = status;
        mOrderId = orderId;
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
        mErrorTitle = errorTitle;
    }

    public String getOrderUuid() {
        return mOrderUuid;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getErrorTitle() {
        return mErrorTitle;
    }
}
