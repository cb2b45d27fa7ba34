// Stand-in for the Play licensing library (LVL), which no registry serves: what a policy keeps its cached answers
// through, with only what the app uses.
package com.google.android.vending.licensing;

public interface Obfuscator {
}
