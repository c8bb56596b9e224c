/*
 * Turns a phone number into a carrier label by asking the shared number-lookup client for a
 * carrier code and, for the localized form, a city name.
 */
package operators;

import android.content.Context;
import android.text.TextUtils;

import app.number.client.NumberServiceClient;

public class OperatorNames {
    public static String getOperatorName(Context context, String operator) {
        // Always asks for the localized name, never the raw code.
        return getLocalizedOperatorName(context, false, operator);
    }

    /**
     * With carrierCodeOnly the carrier code is returned unchanged; otherwise it becomes a short name,
     * prefixed by the city when one is found.
     */
    public static String getLocalizedOperatorName(Context context, boolean carrierCodeOnly, String operator) {
        String operatorName;
        NumberServiceClient client = NumberServiceClient.getInstance(context);
        String carrier = client.queryCarrierCode(operator, 100L);
        if (carrierCodeOnly) {
            operatorName = carrier;
        } else {
            // Comparing with the literal first keeps a null code from throwing; any code other
            // than these four maps to an empty name.
            if ("CM".equals(carrier)) {
                operatorName = "移动";
            } else if ("CU".equals(carrier)) {
                operatorName = "联通";
            } else if ("CE".equals(carrier)) {
                operatorName = "电信";
            } else if ("CBN".equals(carrier)) {
                operatorName = "广电";
            } else {
                operatorName = "";
            }
            // The city is prepended when present, so an unknown carrier with a known city yields
            // the city alone, and with neither the result is empty.
            String city = client.queryCityName(operator, 100L);
            if (!TextUtils.isEmpty(city)) {
                operatorName = city + operatorName;
            }
        }
        return operatorName;
    }
}
