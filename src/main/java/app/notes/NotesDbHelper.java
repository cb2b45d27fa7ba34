package app.notes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torvibex.container.notes.Note;

import java.sql.SQLException;

/**
 * The database of the user's notes on articles.
 */
public class NotesDbHelper extends OrmLiteSqliteOpenHelper {

    public NoteDao noteDao = null;

    public NotesDbHelper(final Context context) {
        super(context, "notes", null, 1);
    }

    public NoteDao getNoteDao() throws SQLException {
        if (null == noteDao) {
            noteDao = new NoteDao(getConnectionSource(), Note.class);
        }
        return noteDao;
    }

    @Override
    public void close() {
        super.close();
        noteDao = null;
    }

    @Override
    public void onCreate(final SQLiteDatabase database, final ConnectionSource conn) {
        try {
            TableUtils.createTable(conn, Note.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase database, final ConnectionSource conn, final int oldVersion, final int newVersion) {
    }
}
