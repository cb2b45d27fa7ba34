package com.oup.elt.peu4e;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.DialogTag;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Starts the app as the user does: the launcher intent, then each activity the app starts in turn. */
final class Start {
    static Activity fromLauncher() throws ClassNotFoundException {
        Activity a = withOffers();
        // the first start's offer to download the sound base: "Not now"
        Fragment offer = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(DialogTag.TAG_OFFER_DOWNLOAD.name());
        if (offer != null) {
            ((DialogFragment) offer).getDialog().findViewById(R.id.common_dialog_btn_negative).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    /** The start, with the dialogs it offers left on screen. */
    static Activity withOffers() throws ClassNotFoundException {
        Context ctx = RuntimeEnvironment.getApplication();
        Activity a = launch(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            a = launch(next);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Launches the activity of the class among those the activity started (the privacy policy may come first). */
    static Activity started(Activity a, Class<? extends Activity> cls) throws ClassNotFoundException {
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (cls.getName().equals(next.getComponent().getClassName())) {
                return launch(next);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** FileProvider keeps each authority's folders for the whole JVM; each test has a data folder of its own. */
    static void freshFileProvider() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Lets half a second of frames pass, drawing the window as the screen would (animations run on draw). */
    static void showFrames(Activity a) {
        View decor = a.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    /** The texts shown in a view and its children, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the row of a word list at the given position; returns the activity the tap starts, or the same one. */
    static Activity tapRow(Activity a, ListView list, int position) throws ClassNotFoundException {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? a : launch(next);
    }

    /**
     * The HTML of the article page the activity's article view loads next (other than {@code previous}); the
     * engine builds it on the controller's worker thread.
     */
    static String article(Activity a, String previous) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (WebView web : webViews(a.getWindow().getDecorView(), new ArrayList<>())) {
                ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
                if (page != null && page.data != null && page.data.contains("<BODY") && !page.data.equals(previous)) {
                    // the page loads as in a browser: its client hears of the start and the end of the load
                    shadowOf(web).getWebViewClient().onPageStarted(web, page.baseUrl, null);
                    shadowOf(web).getWebViewClient().onPageFinished(web, page.baseUrl);
                    shadowOf(Looper.getMainLooper()).idle();
                    return page.data;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no article was loaded");
    }

    /** The first view of the tree (a parent before its children) that passes the test; null when none does. */
    static View find(View v, Predicate<View> test) {
        if (test.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text view that shows the given text. */
    static TextView withText(View v, String text) {
        return (TextView) find(v, t -> t instanceof TextView && text.equals(((TextView) t).getText().toString()));
    }

    static List<WebView> webViews(View v, List<WebView> out) {
        if (v instanceof WebView) {
            out.add((WebView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                webViews(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Swipes the article page sideways by dx pixels: the page's layout watches the touches its web page receives
     * (the WebView, which holds the touch on a device, has no size here), and the page slides out.
     */
    static void swipe(Activity a, int dx) {
        ViewGroup page = (ViewGroup) ((android.widget.ViewSwitcher) a.findViewById(R.id.switcher)).getCurrentView();
        long t = android.os.SystemClock.uptimeMillis();
        float x = dx < 0 ? page.getWidth() - 10 : 10, y = page.getHeight() / 2f;
        page.onInterceptTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            page.onInterceptTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 5f, y, 0));
        }
        page.onInterceptTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
        // the host's ViewSwitcher changes pages without animating them: the page's slide-out runs to its end here
        android.view.animation.Animation out = ((android.widget.ViewSwitcher) a.findViewById(R.id.switcher)).getOutAnimation();
        if (out != null && !out.hasEnded()) {
            out.initialize(page.getWidth(), page.getHeight(), page.getWidth(), page.getHeight());
            out.getTransformation(android.view.animation.AnimationUtils.currentAnimationTimeMillis(), new android.view.animation.Transformation());
            out.getTransformation(Long.MAX_VALUE / 2, new android.view.animation.Transformation());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of a list's rows, as the list shows them when scrolled through. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            out.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    /** Taps a link of the article page: the page's WebView hands its address to its client, as on a tap. */
    static void tapLink(Activity a, String html, String url) {
        for (WebView web : webViews(a.getWindow().getDecorView(), new ArrayList<>())) {
            ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
            if (page != null && html.equals(page.data)) {
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no page shows that article");
    }

    /** The address of the first link in the HTML whose address matches the pattern. */
    static String link(String html, String pattern) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("href='(" + pattern + ")'").matcher(html);
        if (!m.find()) {
            throw new AssertionError("no link " + pattern);
        }
        return m.group(1);
    }
}
