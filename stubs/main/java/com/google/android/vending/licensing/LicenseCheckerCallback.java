// Stand-in for the Play licensing library (LVL), which no registry serves: the callback a licence check answers,
// with only what the app calls.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
