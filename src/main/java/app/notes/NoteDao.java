/*
 * Gives ORMLite access to notes keyed by the pair global_id and list_id. getNote returns the
 * content of the first matching row. saveNote is the single write path, and clearNote and
 * saveNotes both go through it, so blank content deletes the row instead of storing an empty
 * string.
 */
package app.notes;

import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.torvibex.container.notes.Note;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class NoteDao extends BaseDaoImpl<Note, Integer> {
	public NoteDao(ConnectionSource connectionSource, Class<Note> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public Note getNote(int globalId, int listId) throws SQLException {
		QueryBuilder<Note, Integer> queryBuilder = queryBuilder();
		// Only the content column is fetched, so the returned Note carries its content, while its
		// other fields are not read from the row.
		queryBuilder.selectColumns("content");
		queryBuilder.where()
				.eq("global_id", globalId)
				.and()
				.eq("list_id", listId);
		PreparedQuery<Note> query = queryBuilder.prepare();

		List<Note> notes = query(query);
		Log.e("chist", "count = " + notes.size());
		// With several matching rows the first one returned wins; with none the result is null,
		// which callers must check.
		return notes.isEmpty() ? null : notes.get(0);
	}
	
	public List<Note> getAllNotes() {
		List<Note> notes = null;
		try {
			// On SQLException the stack trace is printed and null is returned, not an empty list.
			notes = queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return notes;
	}

	public void clearNote(Note note) throws SQLException {
		if (note != null) {
			// Empty content routes saveNote to its delete branch, so clearing removes the row.
			note.setContent("");
			saveNote(note);
		}
	}

	public void saveNotes(List<Note> notes) throws SQLException {
		for( Iterator<Note> iterator = notes.iterator(); iterator.hasNext(); ) {
			saveNote(iterator.next());
		} 
	}
	
	// An empty note is deleted; otherwise it is updated, or created when no row matched.
	public void saveNote(Note note) throws SQLException {
		try {
			// Null content is not equal to "", so it takes the update path instead of deleting.
			if ("".equals(note.getContent())) {
				DeleteBuilder<Note, Integer> deleteBuilder = this.deleteBuilder();
				deleteBuilder.where().eq("global_id", note.getGlobalId()).and().eq("list_id", note.getListId());
				deleteBuilder.delete();
			} else {
			    UpdateBuilder<Note, Integer> builder = this.updateBuilder();
			    builder.where().eq("global_id", note.getGlobalId()).and().eq("list_id", note.getListId());
			    // SelectArg binds the content as a query parameter instead of placing it in the
			    // SQL text.
			    builder.updateColumnValue("content", new SelectArg(note.getContent()));
			    int rowsUpdated = builder.update();
			    // Zero updated rows means no row exists for this key pair, so one is inserted. If
			    // several rows match, the update changes all of them.
			    if (rowsUpdated == 0) {
			    	create(note);
			    }
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
