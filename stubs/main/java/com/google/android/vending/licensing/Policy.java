// Stand-in for the Play licensing library (LVL), which no registry serves: the policy that decides on a licence
// check, with only what the app and the other stand-ins use.
package com.google.android.vending.licensing;

public interface Policy {

    int NOT_LICENSED = 0x0231;
}
