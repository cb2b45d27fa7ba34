/*
 * Decodes an image file into a Bitmap on a background thread and hands the result to the owning
 * card view holder on the UI thread.
 */
package app.flashcard.card;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

public class CardBitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
    public final CardViewHolder owner;

    public CardBitmapLoadTask(CardViewHolder holder) {
        owner = holder;
    }

    @Override
    public Bitmap doInBackground(String... path) {
        return BitmapFactory.decodeFile(path[0]);
    }

    @Override
    public void onPostExecute(Bitmap res) {
        owner.setBitmap(res);
    }
}
