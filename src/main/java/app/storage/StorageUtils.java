package app.storage;

import android.content.Context;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;

import com.torvibex.dictionary.LaunchApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Free space of the storage volumes, and the thread the download bookkeeping runs on.
 */
public class StorageUtils {

    /**
     * @return the bytes free for the app on the volume that holds the file, or 0 when it cannot be read
     */
    public static long getFreeSpace(File file) {
        File dir = file;
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return 0;
        }
        try {
            return new StatFs(dir.getAbsolutePath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return dir.getUsableSpace();
        }
    }

    public static boolean hasFreeSpace(File file, long bytes) {
        return getFreeSpace(file) >= bytes;
    }

    /**
     * Encrypts data sent to the licence server (AES with a key made from the package name and, when
     * {@code deviceBound}, the device's ANDROID_ID), so that the request can only be replayed from this app.
     */
    public static byte[] encrypt(byte[] data, boolean deviceBound) throws GeneralSecurityException {
        Context context = LaunchApplication.instance;
        String seed = context.getPackageName();
        if (deviceBound) {
            seed += Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    /**
     * The download bookkeeping is only touched from the main thread.
     */
    public static void checkThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
