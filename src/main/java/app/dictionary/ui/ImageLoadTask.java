/*
 * Loads a word's picture off the UI thread, then puts it on an image view only if that view still
 * wants this task's result. The view is held weakly. On completion the view's path tag must equal
 * the request, and the view's loader tag must point back to this task, so a view since reused for
 * another word keeps its newer image.
 */
package app.dictionary.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.oup.elt.peu4e.R;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import app.trainer.sync.model.ArticleRef;

import java.lang.ref.WeakReference;

public class ImageLoadTask extends AsyncTask {
    public final WeakReference<ImageView> imageViewRef;
    public final Dictionary dictionary;
    public final WordItem word;
    public ArticleRef request;

    public ImageLoadTask(ImageView view, Dictionary dictionary, WordItem word, ArticleRef request) {
        this.imageViewRef = new WeakReference(view);
        this.dictionary = dictionary;
        this.word = word;
        this.request = request;
    }

    @Override
    public Object doInBackground(Object[] args) {
        // The first execute argument replaces the request given to the constructor; the cast needs
        // the argument array itself to be an ArticleRef array.
        request = ((ArticleRef[]) args)[0];
        return dictionary.getPicture(word);
    }

    @Override
    public void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (bitmap != null) {
            ImageView imageView = (ImageView) imageViewRef.get();
            ImageLoadTask task = null;
            if (null != imageView && imageView.getTag(R.id.image_path_key).equals(request)) {
                // The loader tag holds a weak reference to the task most recently bound to this
                // view; comparing it with this task rejects stale results.
                task = (ImageLoadTask) ((WeakReference) imageView.getTag(R.id.image_loader_key)).get();
            }
            if (this == task) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
