// Stand-in for Google Play Billing (com.android.billingclient.api): only the members the SDK calls.
package com.android.billingclient.api;

public class AccountIdentifiers {
    final String accountId;
    final String profileId;

    AccountIdentifiers(String accountId, String profileId) {
        this.accountId = accountId;
        this.profileId = profileId;
    }

    public String getObfuscatedAccountId() { return accountId; }

    public String getObfuscatedProfileId() { return profileId; }
}
