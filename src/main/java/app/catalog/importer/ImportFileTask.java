/*
 * Reads a picked import file in the background and turns it into a product id or an error key.
 * doInBackground checks the reported size, probes the file with openValidatedStream, reads it
 * through gzip and UTF-8 decoding with a size cap in readLimitedText, parses the JSON and asks the
 * callbacks for the product id. The results stay in failed, errorKey and productId until
 * onPostExecute packs them into an Intent for ImportResultHandler. onCancelled sends a canceled
 * Intent instead.
 */
package app.catalog.importer;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import app.catalog.AppUtils;

import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportFileTask extends AsyncTask<Intent, Void, Void> {

    /**
     * These keys travel in the result Intent and are matched in FileImporter.handleImportError;
     * ERROR_ANOTHER_CONTAINER is also compared with a JSONException message.
     */
    static final String ERROR_UNKNOWN = "error_unknown";
    static final String ERROR_WRONG_FILE = "error_wrong_file";
    static final String ERROR_ANOTHER_CONTAINER = "error_another_container";
    /**
     * 52428800 is 50 × 1024 × 1024, that is 50 MiB; it caps both the reported file size and the
     * count of decompressed characters.
     */
    private static final int IMPORT_FILE_SIZE_LIMIT = 52428800;
    /**
     * Characters read per call in readLimitedText, so the size check runs after each step of at
     * most this many.
     */
    private static final int IMPORT_STREAM_BUFFER_READ_SIZE = 100;

    /**
     * Written on the worker thread and read in onPostExecute on the UI thread after the background
     * work ends.
     */
    public boolean failed = false;
    public String errorKey;
    public String productId = null;

    public final ImportCallbacks callbacks;
    public final ImportResultListener listener;

    public ImportFileTask(ImportCallbacks callbacks, ImportResultListener listener) {
        this.callbacks = callbacks;
        this.listener = listener;
    }

    @Override
    public Void doInBackground(Intent... data) {
        BufferedReader reader = null;
        try {
            Uri importUri = data[0].getData();
            ContentResolver contentResolver = LaunchApplication.instance.getApplicationContext().getContentResolver();

            long fileSize = AppUtils.getFileSize(contentResolver, importUri);
            // A reported size above 50 MiB or below zero is treated as a malformed file: the
            // exception is caught below as ERROR_WRONG_FILE.
            if (fileSize > IMPORT_FILE_SIZE_LIMIT || fileSize < 0) {
                throw new UnsupportedOperationException("File must be < " + IMPORT_FILE_SIZE_LIMIT);
            }
            InputStream validatedStream = openValidatedStream(importUri, contentResolver);
            if (validatedStream == null) {
                return null;
            }

            // The stream from openValidatedStream is freshly opened, so decompression starts at
            // the first header byte.
            GZIPInputStream zipInputStream = new GZIPInputStream(validatedStream);
            InputStreamReader decoder = new InputStreamReader(zipInputStream, "UTF-8");
            reader = new BufferedReader(decoder);
            CharArrayWriter bufferedStringBuilder = readLimitedText(reader);

            JSONObject object = new JSONObject(bufferedStringBuilder.toString());
            // Parsing is skipped once the task is cancelled; AsyncTask then calls onCancelled
            // instead of onPostExecute.
            if (!isCancelled()) {
                productId = callbacks.parseProductId(object);
            }
        } catch (ZipException | UnsupportedOperationException e) {
            failed = true;
            errorKey = ERROR_WRONG_FILE;
            e.printStackTrace();
        } catch (JSONException e) {
            failed = true;
            if (e.getMessage().equals(ERROR_ANOTHER_CONTAINER)) {
                errorKey = ERROR_ANOTHER_CONTAINER;
            } else {
                errorKey = ERROR_WRONG_FILE;
            }
            e.printStackTrace();
        } catch (IOException e) {
            failed = true;
            errorKey = ERROR_UNKNOWN;
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the gzip and content streams beneath it.
            Utils.closeQuietly(reader);
        }
        return null;
    }

    /**
     * Copies the reader into memory 100 characters at a time and throws IOException once more than
     * 52428800 are held. The check follows each write: at 52428700 characters, one more full read
     * reaches 52428800, which is still allowed, and the next nonempty read goes over. Empty input
     * returns an empty buffer, which JSONObject rejects.
     */
    public final CharArrayWriter readLimitedText(BufferedReader reader) throws IOException {
        CharArrayWriter bufferedStringBuilder = new CharArrayWriter();
        char buf[] = new char[IMPORT_STREAM_BUFFER_READ_SIZE];
        while (true) {
            int n = reader.read(buf, 0, buf.length);
            if (n > -1) {
                bufferedStringBuilder.write(buf, 0, n);
            } else {
                break;
            }
            if (bufferedStringBuilder.size() > IMPORT_FILE_SIZE_LIMIT) {
                throw new IOException("File size is too big");
            }
        }
        return bufferedStringBuilder;
    }

    /**
     * Opens the URI only to probe its first bytes, closes that stream in finally, and returns a
     * second stream opened from the start, because the probe has used up bytes. Probe failures
     * come out as ZipException or as an IOException wrapping the cause. If the resolver returns
     * null, no probe runs.
     */
    public final InputStream openValidatedStream(Uri importUri, ContentResolver contentResolver) throws ZipException, IOException {
        InputStream inputStream = null;
        try {
            inputStream = contentResolver.openInputStream(importUri);
            if (inputStream != null) {
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                inputStream = bufferedInputStream;
                // gzip data starts with the magic bytes 0x1f 0x8b
                if (31 != bufferedInputStream.read() && 139 != bufferedInputStream.read()) {
                    throw new ZipException("It is not a zip package");
                }
            }
        } catch (ZipException e) {
            throw new ZipException("It is not a zip package");
        } catch (IOException e) {
            throw new IOException(e);
        } finally {
            Utils.closeQuietly(inputStream);
        }

        return contentResolver.openInputStream(importUri);
    }

    @Override
    public void onPostExecute(Void aVoid) {
        // Failure Intents carry exceptionWas and the error key. Success Intents carry
        // productIdInFile even when the id is null, because putExtra stores the key with a null
        // value, so the handler's hasExtra check still passes.
        Intent data;
        if (failed) {
            data = new Intent().putExtra("exceptionWas",
                    failed).putExtra("error_import_async_task", errorKey);
        } else {
            data = new Intent().putExtra("productIdInFile", productId);
        }
        ((ImportResultHandler) listener).onImportResult(data);
        super.onPostExecute(aVoid);
    }

    @Override
    public void onCancelled() {
        // The canceled extra makes the handler skip all messages and only hide progress.
        Intent data = new Intent().putExtra("canceled", true);
        ((ImportResultHandler) listener).onImportResult(data);
        super.onCancelled();
    }
}
