/*
 * Reads the contact list's saved filter from shared preferences into an immutable value of four
 * public final fields: the filter type plus the account name, type and data set. Instances come
 * only from restoreDefaultPreferences. toString prints all four fields.
 */
package com.android.contacts.list;

import android.content.SharedPreferences;

/**
 * Which contacts the list shows: a filter type, and for an account filter the account's name,
 * type and data set. It is kept in the default shared preferences under the names below.
 */
public class ContactListFilter {
    /**
     * The type read when no filter_type key is saved.
     */
    private static final int FILTER_TYPE_ALL_ACCOUNTS = 0;

    public final int filterType;
    public final String accountName;
    public final String accountType;
    public final String dataSet;

    private ContactListFilter(int filterType, String accountName, String accountType, String dataSet) {
        this.filterType = filterType;
        this.accountName = accountName;
        this.accountType = accountType;
        this.dataSet = dataSet;
    }

    /**
     * The saved filter, or all accounts when none is saved.
     */
    public static ContactListFilter restoreDefaultPreferences(SharedPreferences prefs) {
        // Each key is read on its own. With nothing saved the result is type 0 and three nulls,
        // and a saved type without saved account keys still gives null account fields.
        return new ContactListFilter(prefs.getInt("filter_type", FILTER_TYPE_ALL_ACCOUNTS),
                prefs.getString("filter_accountName", null),
                prefs.getString("filter_accountType", null),
                prefs.getString("filter_dataSet", null));
    }

    @Override
    public String toString() {
        return "ContactListFilter{type=" + filterType + ", accountName=" + accountName
                + ", accountType=" + accountType + ", dataSet=" + dataSet + "}";
    }
}
