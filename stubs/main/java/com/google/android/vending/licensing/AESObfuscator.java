// Stand-in for the Play licensing library (LVL), which no registry serves: the obfuscator built from a salt, the
// package name and the device id, with only what the app calls.
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator {

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
