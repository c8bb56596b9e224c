/*
 * Gives null for the current account, URI and fragment. It gives a fresh default device-local
 * account type factory for any context.
 */
package app.ui.compat;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;

import com.android.contacts.util.DeviceLocalAccountTypeFactory;

import accounts.AccountTypeProvider;

public class FragmentFactory {
    public static AccountTypeProvider getCurrentAccount() {
        return null;
    }

    public static Uri getDefaultUri() {
        return null;
    }

    public static Fragment getCurrentFragment() {
        return null;
    }

    public static DeviceLocalAccountTypeFactory createAccountTypeFactory(Context context) {
        return new DeviceLocalAccountTypeFactory.Default(context);
    }
}
