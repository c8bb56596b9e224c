/*
 * Despite its name, formatNumber removes formatting: "(555) 123-4567" becomes "5551234567".
 */
package util;

import android.telephony.PhoneNumberUtils;

public class PhoneNumbers {

    /**
     * Strips separators from a phone number (letters become their dial-pad digits); null gives "".
     */
    public static String formatNumber(String num) {
        return PhoneNumberUtils.normalizeNumber(num);
    }
}
