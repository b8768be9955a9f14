package com.fenvezo.socialheadermaker;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountHelper {

    /**
     * Returns the name of the first "com.google" account, or null when there is none.
     */
    static String getAccountEmail(Context mContext) {
        AccountManager accountManager = AccountManager.get(mContext);
        Account account = getGoogleAccount(accountManager);
        if(account == null) return null;
        return account.name;
    }

    /*
   Android account manager allows user to manage google accounts in the device.
     */
    private static Account getGoogleAccount(final AccountManager accountManager) {
        //Get list of accounts available
        Account[] accounts = accountManager.getAccountsByType("com.google");
        // With several accounts, only the first in AccountManager's order is used.
        if(accounts.length > 0) {
            return accounts[0];
        }
        return null;
    }
}
