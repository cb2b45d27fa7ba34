package ivs.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.ivs.activation.IvsConfig;
import app.serials.ServerConfig;

import ivs.network.ServiceException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The account the user logged in with: the login and the hash of the password,
 * or a token of a social login. They are kept in the preferences of the activation component.
 */
public class Credentials {
    public final String login;
    public final String passwordHash;
    public final String fbToken;

    public Credentials(String login, String passwordHash, String fbToken) {
        this.login = login;
        this.passwordHash = passwordHash;
        this.fbToken = fbToken;
    }

    public static Credentials create(IvsConfig config, String login, String password) throws ServiceException {
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(password)) {
            throw new ServiceException("Login and password must not be empty");
        }
        return new Credentials(login.trim(), hash(password), null);
    }

    public static String hash(String password) throws ServiceException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new ServiceException("Cannot hash the password", e);
        }
    }

    public static Credentials loadFromPrefs(ServerConfig config) {
        SharedPreferences prefs = ((IvsConfig) config).prefs;
        return new Credentials(prefs.getString("mLogin", null), prefs.getString("mPassHash", null),
                prefs.getString("mFbToken", null));
    }

    public static void clearCredentials(ServerConfig config) {
        ((IvsConfig) config).prefs.edit()
                .remove("mLogin")
                .remove("mPassHash")
                .remove("mFbToken")
                .apply();
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(login) || (TextUtils.isEmpty(passwordHash) && TextUtils.isEmpty(fbToken));
    }
}
