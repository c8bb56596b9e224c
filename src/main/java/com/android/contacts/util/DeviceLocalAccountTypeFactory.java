/*
 * An interface with no methods; its Default implementation ignores the Context it is given and
 * keeps no state.
 */
package com.android.contacts.util;

import android.content.Context;

/**
 * Makes the account types of accounts kept on the device.
 */
public interface DeviceLocalAccountTypeFactory {

    class Default implements DeviceLocalAccountTypeFactory {
        public Default(Context context) {
        }
    }
}
