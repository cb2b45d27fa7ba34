package com.torvibex.container.notes;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import android.util.Base64;

import app.common.core.data.json.errors.InvalidDataException;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's note on an article: the article is found by its list and global index; blob is the engine's history
 * element of the article, kept to find it again in another base.
 */
@DatabaseTable(tableName = "notes")
public class Note {

    @DatabaseField(generatedId = true, columnName = "_id")
    public int id;

    @DatabaseField(columnName = "global_id", dataType = DataType.INTEGER)
    public int globalId;

    @DatabaseField(columnName = "list_id", dataType = DataType.INTEGER)
    public int listId;

    @DatabaseField(columnName = "blob", dataType = DataType.BYTE_ARRAY)
    public byte[] blob;

    @DatabaseField(columnName = "content", dataType = DataType.LONG_STRING)
    public String content;

    public Note() {
    }

    public Note(int globalId, int listId, byte[] blob, String content) {
        this.globalId = globalId;
        this.listId = listId;
        this.blob = blob;
        this.content = content;
    }

    public int getGlobalId() {
        return globalId;
    }

    public int getListId() {
        return listId;
    }

    public String getContent() throws UnsupportedEncodingException {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The note as a notes export file keeps it: the article's ids, its history element and the text. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("global_id", globalId);
        json.put("list_id", listId);
        if (blob != null) {
            json.put("blob", Base64.encodeToString(blob, Base64.NO_WRAP));
        }
        json.put("content", content == null ? "" : content);
        return json;
    }

    public static Note fromJson(JSONObject json) throws InvalidDataException {
        if (!json.has("global_id") || !json.has("list_id") || !json.has("content")) {
            throw new InvalidDataException("A note needs global_id, list_id and content: " + json);
        }
        try {
            String blob = json.optString("blob", null);
            return new Note(json.getInt("global_id"), json.getInt("list_id"),
                    blob == null ? null : Base64.decode(blob, Base64.NO_WRAP), json.getString("content"));
        } catch (JSONException | IllegalArgumentException e) {
            throw new InvalidDataException(e.getMessage());
        }
    }
}
