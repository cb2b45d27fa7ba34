// Stand-in for the Play licensing library (LVL), which no registry serves: the policy that follows the licence
// server's answers, with only what the app calls.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }
}
