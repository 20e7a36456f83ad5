/*
 * Parses a redirect URL's query string into payment-result fields and carries them across Parcels.
 * The constructor stores the URL and then scans each key=value pair. It looks each key up in
 * tagMap to get an int code for the switch, and keys not in the map are ignored. result stays -1
 * unless a RESULT pair arrives, and isSuccessful needs exactly 0. The order used by writeToParcel
 * must match the Parcel constructor field by field.
 */
package com.ebay.app.quaveRia.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class PayFlowResponse implements Parcelable {
    private static final String INVOICE_UPPER_TAG = "INVOICE";
    private static final String INVOICE_LOWER_TAG = "invoice";
    private static final String CARDTYPE_TAG = "CARDTYPE";
    private static final String RESULT_TAG = "RESULT";
    private static final String PONUM_TAG = "PONUM";
    private static final String PPREF_TAG = "PPREF";
    private static final String PNREF_TAG = "PNREF";
    private static final String RESPMSG_TAG = "RESPMSG";
    private static final String ACCT_TAG = "ACCT";
    private static final String USER2_TAG = "USER2";
    private static final String CORRELATION_ID_TAG = "correlationId";


    private static final int INVOICE_UPPER = 1;
    private static final int INVOICE_LOWER = 2;
    private static final int CARD_TYPE = 3;
    private static final int RESULT = 4;
    private static final int PONUM = 5;
    private static final int PPREF = 6;
    private static final int PNREF = 7;
    private static final int RESPMSG = 8;
    private static final int ACCT = 9;
    private static final int USER2 = 10;
    private static final int CORRELATION_ID = 11;

    /**
     * Keys are case-sensitive, and "INVOICE" and "invoice" both fill the same invoice field.
     */
    private static final HashMap<String, Integer> tagMap;

    static {
        tagMap = new HashMap<>(11);
        tagMap.put(INVOICE_UPPER_TAG, INVOICE_UPPER);
        tagMap.put(INVOICE_LOWER_TAG, INVOICE_LOWER);
        tagMap.put(CARDTYPE_TAG, CARD_TYPE);
        tagMap.put(RESULT_TAG, RESULT);
        tagMap.put(PONUM_TAG, PONUM);
        tagMap.put(PPREF_TAG, PPREF);
        tagMap.put(PNREF_TAG, PNREF);
        tagMap.put(RESPMSG_TAG, RESPMSG);
        tagMap.put(ACCT_TAG, ACCT);
        tagMap.put(USER2_TAG, USER2);
        tagMap.put(CORRELATION_ID_TAG, CORRELATION_ID);
    }

    public static final Creator<PayFlowResponse> CREATOR = new Creator<PayFlowResponse>() {
        @Override
        public PayFlowResponse createFromParcel(Parcel in) {
            return new PayFlowResponse(in);
        }

        @Override
        public PayFlowResponse[] newArray(int size) {
            return new PayFlowResponse[size];
        }
    };

    /**
     * -1 marks that no RESULT was parsed, so isSuccessful returns false.
     */
    private int result = -1;
    private String pnRef;
    private String ppRef;
    private String acctNum;
    private String poNum;
    private String invoice;
    private String cardType;
    private String locationUrl;
    private String responseMsg;
    private String user2;
    private String correlationId;

    public PayFlowResponse(String url) {
        this.locationUrl = url;
        init(url);
    }

    private void init(String url) {
        // A null or empty URL leaves every parsed field at its default.
        if (url == null || url.length() == 0) return;
        // Only the text between the first and second '?' is read. A non-empty URL with no '?'
        // makes params[1] throw ArrayIndexOutOfBoundsException.
        String[] params = url.split("\\?");
        // Get all the parameter string
        String[] keyFields = params[1].split("&");
        // Exam each parameter
        for (String keyField : keyFields) {
            // Split key value
            String[] parameter = keyField.split("=", -1);

            // The -1 limit keeps empty values, so "PNREF=" gives an empty string rather than a
            // short array. A known key with no '=' at all still has no parameter[1] and throws.
            if (tagMap.containsKey(parameter[0])) {
                // Values are stored exactly as they appear in the URL, without URL decoding.
                switch (tagMap.get(parameter[0])) {
                    case INVOICE_UPPER:
                    case INVOICE_LOWER:
                        invoice = parameter[1];
                        break;
                    case CARD_TYPE:
                        cardType = parameter[1];
                        break;
                    case RESULT:
                        // "RESULT=0" gives 0, which means success. An empty or non-numeric value
                        // throws NumberFormatException.
                        result = Integer.parseInt(parameter[1]);
                        break;
                    case PONUM:
                        // A correlation id already read takes precedence over PONUM
                        poNum = correlationId == null ? parameter[1] : correlationId;
                        break;
                    case PPREF:
                        ppRef = parameter[1];
                        break;
                    case PNREF:
                        pnRef = parameter[1];
                        break;
                    case ACCT:
                        acctNum = parameter[1];
                        break;
                    case USER2:
                        user2 = parameter[1];
                        break;
                    case CORRELATION_ID:
                        // Both fields are set here, so the correlation id ends up in poNum in
                        // either order: "PONUM=A&correlationId=B" and "correlationId=B&PONUM=A"
                        // both give B.
                        correlationId = poNum = parameter[1];
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAcctNumber() {
        return acctNum;
    }

    public String getPnRef() {
        return pnRef;
    }

    public String getPoNum() {
        return poNum;
    }

    public String getPpRef() {
        return ppRef;
    }

    public String getRedirectUrl() {
        return locationUrl == null ? null : locationUrl.substring(0, locationUrl.indexOf("?"));
    }

    public int getResult() {
        return result;
    }

    /**
     * @return true if USER2 is "savecc" and an ACCT number has been returned.
     */
    public boolean isSavedCard() {
        // The comparison is case-sensitive, so "SAVECC" returns false.
        return user2 != null && acctNum != null && user2.equals("savecc");
    }

    public boolean isSuccessful() {
        // Any nonzero value fails, including the -1 default.
        return result == 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor below.
        dest.writeString(invoice);
        dest.writeString(cardType);
        dest.writeInt(result);
        dest.writeString(poNum);
        dest.writeString(pnRef);
        dest.writeString(ppRef);
        dest.writeString(locationUrl);
        dest.writeString(responseMsg);
        dest.writeString(acctNum);
        dest.writeString(user2);
    }

    public PayFlowResponse(Parcel in) {
        invoice = in.readString();
        cardType = in.readString();
        result = in.readInt();
        poNum = in.readString();
        pnRef = in.readString();
        ppRef = in.readString();
        locationUrl = in.readString();
        responseMsg = in.readString();
        acctNum = in.readString();
        user2 = in.readString();
    }
}
