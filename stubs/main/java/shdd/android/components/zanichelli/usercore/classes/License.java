// Stand-in for the publisher's user-core component (licences of a user account), which no registry serves:
// one licence of the user, naming the book (ISBN) it opens.
package shdd.android.components.zanichelli.usercore.classes;

import org.json.JSONObject;

public class License {
    public final String isbn;

    public License(String isbn) {
        this.isbn = isbn;
    }

    public static License fromJson(JSONObject json) {
        return new License(json.optString("isbn", null));
    }
}
