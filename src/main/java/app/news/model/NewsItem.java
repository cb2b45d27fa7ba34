package app.news.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One news message of the news server: its id, date (yyyy-MM-dd), title, HTML text and type.
 */
public class NewsItem implements Serializable {
    public final String id;
    public final String date;
    public final String title;
    public final String text;
    /** "news", or "ads" for an advertisement. */
    public final String type;

    public NewsItem(String id, String date, String title, String text, String type) {
        this.id = id;
        this.date = date;
        this.title = title;
        this.text = text;
        this.type = type;
    }

    public static NewsItem fromJson(JSONObject json) throws JSONException {
        return new NewsItem(json.getString("id"), json.optString("date"), json.getString("title"), json.optString("text"),
                json.optString("type", "news"));
    }

    @Override
    public String toString() {
        return title;
    }
}
