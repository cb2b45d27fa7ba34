// Stand-in for the Play licensing library (LVL), which no registry serves: the licence check against Google Play.
// No licence server can be reached here, so every check answers "not licensed" (dontAllow).
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(Policy.NOT_LICENSED);
    }

    public synchronized void onDestroy() {
    }
}
