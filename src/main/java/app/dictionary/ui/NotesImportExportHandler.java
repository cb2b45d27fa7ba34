/*
 * Supplies the notes-specific parts of an import/export flow driven through ImportCallbacks: file
 * prefix, event names, messages, a progress dialog, and JSON conversion of notes. Export reads all
 * notes from the notes DAO and nests them under the current product's key; import reads the array
 * under that same key back into notes and saves them. Database and note-format errors are printed
 * and swallowed, so export yields a possibly empty object and import a marker value instead of an
 * exception; only a JSONException from a missing product key reaches the caller of parseProductId.
 */
package app.dictionary.ui;

import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

import app.common.core.data.json.errors.InvalidDataException;
import app.catalog.AppUtils;
import app.catalog.importer.ImportCallbacks;
import app.notes.NoteDao;
import app.util.ResourceUtils;
import app.dictionary.progress.ProgressHelper;

import com.oup.elt.peu4e.R;
import com.torvibex.container.notes.Note;
import com.torvibex.dictionary.LaunchApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesImportExportHandler implements ImportCallbacks {
    /**
     * Holds the dialog opened by showProgress; hideProgress dismisses it and clears the field, so
     * a second hide does nothing.
     */
    public final ProgressHelper progressHelper = new ProgressHelper();

    @Override
    public String getExportPrefix() {
        return "notes_";
    }

    @Override
    public String getExportEventName() {
        return "EXPORT_NOTES_ACTION";
    }

    @Override
    public JSONObject getExportJson() {
        JSONObject result = new JSONObject();
        try {
            NoteDao dao = AppUtils.getNotesDbHelper(LaunchApplication.instance).getNoteDao();
            List<Note> notes = dao.getAllNotes();
            // A null or empty list leaves result as an empty object.
            if (notes != null && !notes.isEmpty()) {
                JSONArray noteArray = new JSONArray();
                for (Note note: notes) {
                    noteArray.put(note.toJson());
                    // Runs once per note, each time setting the same key to the same growing
                    // array, so the result ends as {productKey: [note, note, ...]}.
                    result.putOpt(LaunchApplication.getCurrentProduct().key, noteArray);
                }
            }
        } catch (SQLException | JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getEventName() {
        return "IMPORT_NOTES_ACTION";
    }

    @Override
    public String parseProductId(JSONObject productObject) throws JSONException {
        // Returns "" when nothing was saved or reading or saving failed, and null once a non-empty
        // list has been saved.
        String productId = "";
        try {
            NoteDao dao = AppUtils.getNotesDbHelper(LaunchApplication.instance).getNoteDao();
            List<Note> notes = new ArrayList<>();
            // getJSONArray throws JSONException when the key is absent or not an array; that
            // exception is not caught here.
            JSONArray jsonArray = productObject.getJSONArray(LaunchApplication.getCurrentProduct().key);
            for (int j = 0; j < jsonArray.length(); j++) {
                // One bad element throws InvalidDataException and ends the import before any note
                // is saved, because saveNotes runs only after the loop.
                notes.add(Note.fromJson(jsonArray.getJSONObject(j)));
            }
            if (!notes.isEmpty()) {
                dao.saveNotes(notes);
                productId = null;
            }
        } catch (SQLException | InvalidDataException e) {
            e.printStackTrace();
        }
        return productId;
    }

    @Override
    public String getSuccessMessage() {
        return ResourceUtils.getStringById(R.string.notes_import_is_done);
    }

    @Override
    public String getWrongFormatMessage() {
        return ResourceUtils.getStringById(R.string.notes_import_file_wrong);
    }

    @Override
    public String getFileNotFoundMessage() {
        return ResourceUtils.getStringById(R.string.notes_problem_with_import_file);
    }

    @Override
    public void showProgress(FragmentActivity activity) {
        progressHelper.show(activity);
    }

    @Override
    public void hideProgress(FragmentActivity activity) {
        // The options menu is rebuilt even when no dialog was showing.
        activity.invalidateOptionsMenu();
        ProgressDialog dialog = progressHelper.dialog;
        if (dialog != null) {
            dialog.dismiss();
            progressHelper.dialog = null;
        }
    }
}
