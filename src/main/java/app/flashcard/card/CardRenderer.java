package app.flashcard.card;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import app.catalog.AppUtils;
import app.flashcard.quiz.QuizCard;
import app.trainer.sync.model.ArticleRef;

import com.torvibex.dictionary.LaunchApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class CardRenderer {
    /**
     * All renderers share one single-thread executor, so PNG saves and image deletions run one
     * after another in the order they were submitted.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    public final WebView webView;
    /**
     * Maps an article hashId to the card and holder waiting for its render. finishRender removes
     * the entry when that page is captured.
     */
    public final Map<String, Pair<QuizCard, RenderCallback>> pending = new ConcurrentHashMap<>();
    /**
     * Holds requests that arrive while the WebView is busy. Requests with a callback go to the
     * front and the rest go to the back.
     */
    public final List<RenderRequest> queue = new LinkedList<>();
    /**
     * Set by loadHtml and cleared by finishRender only when the queue is empty.
     */
    public final AtomicBoolean busy = new AtomicBoolean();

    public CardRenderer(WebView webView) {
        this.webView = webView;
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setBackgroundColor(0x00000000);
        busy.set(false);
        // The client's onPageFinished is what leads to finishRender, so without it nothing ever
        // leaves the queue and busy stays set.
        webView.setWebViewClient(new RenderWebViewClient(this));
    }

    /**
     * Compresses to PNG in memory first. The file goes to the external cache when external storage
     * is mounted and to the internal cache otherwise, and the method returns the absolute path.
     */
    public static String saveBitmap(Bitmap bitmap, String name) throws IOException {
        ContextWrapper contextWrapper = LaunchApplication.instance;
        File directory = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? contextWrapper.getExternalCacheDir() : contextWrapper.getCacheDir();

        ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0/*ignored for PNG*/, bitmapStream);
        // A compressed size at or below height × 3 + 67 bytes is rejected before any file is
        // written. For a bitmap 200 pixels tall, the limit is 667 bytes.
        if (bitmapStream.size() <= bitmap.getHeight() * 3 + 67) {
            throw new RuntimeException("Image render is empty");
        }
        final File file = new File(directory, name);
        FileOutputStream fileStream = new FileOutputStream(file);
        try {
            bitmapStream.writeTo(fileStream);
        } finally {
            fileStream.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Reached on the UI thread through RenderRetryRunnable after a card page finishes. It works
     * out which card the WebView holds from the WebView's current url.
     */
    public final void finishRender() {
        synchronized (this) {
            final String url = webView.getUrl();
            final String articleURI = TextUtils.isEmpty(url) ? "" : url.replace("card://", "");

            Pair<QuizCard, RenderCallback> item = pending.remove(articleURI);
            if (item != null) {
                final RenderCallback callback = item.second;
                try {
                    // The bitmap takes the WebView's measured size. A zero width or height makes
                    // createBitmap throw, which lands in the catch below.
                    Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    webView.setDrawingCacheEnabled(true);
                    webView.buildDrawingCache();
                    webView.draw(new Canvas(bitmap));
                    // Callbacks are cast to CardViewHolder. The holder ignores the bitmap if it
                    // has since been rebound to another card.
                    if (callback != null) {
                        ((CardViewHolder) callback).onRendered(item.first, bitmap);
                    }
                    // The file is named after the article hashId, and the card's cachedText is set
                    // once the file is written.
                    executor.execute(new SaveImageTask(item.first, bitmap, articleURI, null));
                } catch (Exception e) {
                    if (callback != null) {
                        final QuizCard qCard = item.first;
                        final CardViewHolder holder = (CardViewHolder) callback;
                        e.printStackTrace();
                        // On failure, content is requested again only while the holder still shows
                        // this card. That request loops back through onContent into render.
                        if (holder.quizCard.equals(qCard)) {
                            holder.quizCard.requestBack(holder);
                        }
                    }
                }
            }
            // Either the next queued request is loaded, which keeps busy true, or the renderer
            // goes idle.
            if (!queue.isEmpty()) {
                renderItem(queue.remove(0));
            } else {
                busy.set(false);
            }
        }
    }

    /**
     * position orders callback requests in the queue. A null callback marks a render that no row
     * is waiting to display.
     */
    public void render(String htmlText, QuizCard skinCard, ArticleRef articleRef, int position, RenderCallback callback) {
        synchronized (this) {
            // A request without a callback never overwrites an existing entry, so a holder that is
            // already waiting keeps its callback.
            if ((callback != null) || (!pending.containsKey(articleRef.hashId()))) {
                pending.put(articleRef.hashId(), new Pair<>(skinCard, callback));
            }
            String urlId = "card://" + articleRef.hashId();
            if (busy.get()) {
                RenderRequest request = new RenderRequest(urlId, htmlText, position);
                // Removing the equal request first (same url) keeps at most one queued request per
                // card, and the newest html replaces the old one.
                queue.remove(request);
                if (callback != null) {
                    queue.add(0, request);
                    // Only the front block is sorted by position: 9 entries in twelveWordsMode, 6
                    // otherwise. Example: queue [p5,p2,p8,p1] plus a new callback request p3
                    // becomes [p3,p5,p2,p8,p1]; all 5 fit in the block, so it sorts to
                    // [p1,p2,p3,p5,p8].
                    Collections.sort(queue.subList(0, Math.min(AppUtils.twelveWordsMode ? 9 : 6, queue.size())));
                } else {
                    queue.add(request);
                }
            } else {
                loadHtml(urlId, htmlText);
            }
        }
    }

    public static void drainQueue(CardRenderer cardRenderer) {
        cardRenderer.finishRender();
    }

    public static void startRender(CardRenderer cardRenderer, RenderRequest request) {
        cardRenderer.renderItem(request);
    }

    public static WebView getWebView(CardRenderer cardRenderer) {
        return cardRenderer.webView;
    }

    public static List getQueue(CardRenderer cardRenderer) {
        return cardRenderer.queue;
    }

    /**
     * Drops waiting requests and callbacks but leaves busy untouched, so a page that is already
     * loading still ends in finishRender.
     */
    public void clear() {
        synchronized (this) {
            queue.clear();
            pending.clear();
        }
    }

    public final void renderItem(final RenderRequest request) {
        if (request != null) {
            loadHtml(request.url, request.html);
        }
    }

    /**
     * busy is set before loading, so any render call that arrives before this page finishes is
     * queued instead of replacing it.
     */
    public final void loadHtml(String url, String html) {
        busy.set(true);
        webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", url);
    }

    /**
     * Deletion uses the same executor as saves, so it runs after any save submitted earlier.
     */
    public void deleteCardImages(List<QuizCard> cards) {
        executor.execute(new CardImageCleaner(this, cards));
    }

    public interface RenderCallback {
    }

    /**
     * Two requests are equal when they target the same url, whatever their html or position. They
     * sort in ascending order of position.
     */
    static class RenderRequest implements Comparable {
        public final String url;
        public final String html;
        public final int position;

        public RenderRequest(String url, String html, int position) {
            this.url = url;
            this.html = html;
            this.position = position;
        }
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || getClass() != other.getClass()) {
                return false;
            }
            final RenderRequest request = (RenderRequest) other;
            return this.url.equals(request.url);
        }

        @Override
        public int hashCode() {
            return url.hashCode();
        }

        @Override
        public int compareTo(Object other) {
            RenderRequest request = (RenderRequest) other;
            return position - request.position;
        }
    }
    /**
     * Writes a rendered bitmap to the cache on the executor thread, then records the file path on
     * the card.
     */
    private static class SaveImageTask implements Runnable {
        public final QuizCard card;
        public final Bitmap bitmap;
        public final String fileName;

        public SaveImageTask(QuizCard card, Bitmap bitmap, String fileName, RenderWebViewClient bt) {
            this.card = card;
            this.bitmap = bitmap;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            try {
                final String path = CardRenderer.saveBitmap(bitmap, String.format("%s.png", fileName));
                card.cachedText = path;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
