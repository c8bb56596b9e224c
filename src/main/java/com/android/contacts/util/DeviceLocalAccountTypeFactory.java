package com.android.contacts.util;

import android.content.Context;

/**
 * Makes the account types of accounts kept only on the device; Default is the plain factory.
 */
public interface DeviceLocalAccountTypeFactory {

    class Default implements DeviceLocalAccountTypeFactory {
        public Default(Context context) {
        }
    }
}
