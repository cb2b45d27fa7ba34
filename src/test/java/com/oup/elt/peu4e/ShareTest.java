package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Spanned;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.torvibex.dictionary.ShareActivity;

import app.dictionary.ui.ShareWordsFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Shares the text to the app as another app does: the system picks the activity that takes it. */
    static ShareActivity share(String text) throws ClassNotFoundException {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        ResolveInfo info = ctx.getPackageManager().resolveActivity(intent, 0);
        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        return (ShareActivity) Start.launch(intent);
    }

    static List<String> markedWords(TextView text) {
        Spanned s = (Spanned) text.getText();
        List<String> out = new ArrayList<>();
        for (ShareWordsFragment.WordSpan span : s.getSpans(0, s.length(), ShareWordsFragment.WordSpan.class)) {
            out.add(s.subSequence(span.start, span.end).toString());
        }
        return out;
    }

    @Test
    public void sharedTextShowsItsDictionaryWordsAndTappingOneSlidesUpItsArticle() throws Exception {
        ShareActivity a = share("We have just come back.");
        TextView text = a.findViewById(R.id.text);
        assertEquals("We have just come back.\n", text.getText().toString());
        assertEquals(List.of("have", "just", "come"), markedWords(text));
        // the first word's article is under the collapsed panel
        String html = Start.article(a, null);
        assertTrue(html, html.contains(">have<"));
        SlidingUpPanelLayout panel = a.findViewById(R.id.sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());

        Spanned s = (Spanned) text.getText();
        ShareWordsFragment.WordSpan just = s.getSpans(0, s.length(), ShareWordsFragment.WordSpan.class)[1];
        just.onClick(text);
        shadowOf(Looper.getMainLooper()).idle();
        String justHtml = Start.article(a, html);
        assertTrue(justHtml, justHtml.contains(">just<"));
        Start.showFrames(a);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
    }

    @Test
    public void pickingTheDictionaryInTheDrawerMarksTheWordsAgain() throws Exception {
        ShareActivity a = share("It happened ago.");
        DrawerLayout drawer = a.findViewById(R.id.share_drawer_layout);
        ExpandableListView list = a.findViewById(R.id.share_drawer);
        drawer.openDrawer(list);
        Start.showFrames(a);
        assertEquals(List.of(a.getString(R.string.drawer_my_dictionaries), "Practical English Usage"), Start.texts(list));

        TextView text = a.findViewById(R.id.text);
        Spanned before = (Spanned) text.getText();
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Start.showFrames(a);
        assertTrue(!drawer.isDrawerOpen(list));
        assertTrue(text.getText() != before);
        assertEquals(List.of("ago"), markedWords(text));
    }

    @Test
    public void textSelectedInAnotherAppOpensFromItsMenu() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, "Have you ever been there?");
        ResolveInfo info = ctx.getPackageManager().resolveActivity(intent, 0);
        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        Activity a = Start.launch(intent);
        assertEquals(ShareActivity.class, a.getClass());
        assertEquals(List.of("Have", "ever"), markedWords((TextView) a.findViewById(R.id.text)));
    }

    @Test
    public void aTextWithoutDictionaryWordsSaysSo() throws Exception {
        ShareActivity a = share("Hello world");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_nothing_found), ShadowToast.getTextOfLatestToast());
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, ((SlidingUpPanelLayout) a.findViewById(R.id.sliding_layout)).getPanelState());
    }
}
