package com.torvibex.container.notes;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.UnsupportedEncodingException;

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
}
