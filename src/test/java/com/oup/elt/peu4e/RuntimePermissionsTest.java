package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.ArrayList;

import com.torvibex.container.QRCodeScanner;
import com.torvibex.container.restorepurchasesfaq.RestorePurchasesFAQActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Runtime permissions asked by a job and answered through the activity's onRequestPermissionsResult. */
@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionsTest {

    @Test
    public void refusingTheMicrophoneLeavesTheRecorderOffAndTheNextTapAsksAgain() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        Activity article = Start.tapRow(words, list, 0);
        String entry = Start.article(article, null);
        shadowOf(article).clickMenuItem(R.id.pract_pron);
        Tips.ok(article);
        String practice = Start.article(article, entry);

        String record = Start.link(practice, "startrecord://[^']*");
        Start.tapLink(article, practice, record);
        ShadowActivity.PermissionsRequest asked = shadowOf(article).getLastRequestedPermission();
        article.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(recordingShown(article));

        Start.tapLink(article, practice, record);
        assertNotSame(asked, shadowOf(article).getLastRequestedPermission());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(article).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(recordingShown(article));
    }

    @Test
    public void theAccountsAnswerAsksForTheAccountsGrantedClosesTheFaqRefusedHidesTheRequest() throws Exception {
        // the restore-purchases FAQ (the "more" button of an empty restore), its standalone answer
        Activity words = Start.fromLauncher();
        Activity answer = standaloneAnswer(words);
        View grant = answer.findViewById(R.id.grant);
        assertEquals(View.VISIBLE, grant.getVisibility());
        assertEquals(answer.getString(R.string.explanation_get_accounts), Start.texts(answer.findViewById(R.id.answer)).get(0));

        grant.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(answer).getLastRequestedPermission();
        assertEquals(Manifest.permission.GET_ACCOUNTS, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        answer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(3344, shadowOf(answer).getResultCode());
        assertTrue(answer.isFinishing());

        // refused: the answer shows its plain text, and no longer offers the request
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.GET_ACCOUNTS);
        Activity again = standaloneAnswer(words);
        again.findViewById(R.id.grant).performClick();
        asked = shadowOf(again).getLastRequestedPermission();
        again.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(again.isFinishing());
        assertEquals(View.GONE, again.findViewById(R.id.grant).getVisibility());
        assertFalse(Start.texts(again.findViewById(R.id.answer)).contains(again.getString(R.string.explanation_get_accounts)));
    }

    @Test
    public void theQrButtonAsksForTheCameraRefusedStartsNothingGrantedStartsTheScanner() throws Exception {
        Activity words = Start.fromLauncher();
        View qr = SerialTest.withCamera(words).findViewById(R.id.qr_code);
        qr.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(words).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        words.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(scannerStarted(words));

        qr.performClick();
        asked = shadowOf(words).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        words.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(scannerStarted(words));
    }

    private static boolean scannerStarted(Activity a) {
        boolean started = false;
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            started |= new ComponentName(a, QRCodeScanner.class).equals(next.getComponent());
        }
        return started;
    }

    private static Activity standaloneAnswer(Activity from) throws Exception {
        from.startActivityForResult(new Intent(from, RestorePurchasesFAQActivity.class), 1122);
        Activity faq = Start.launch(shadowOf(from).getNextStartedActivity());
        ListView questions = faq.findViewById(R.id.faq_questions_fragment);
        questions.performItemClick(questions.getAdapter().getView(1, null, questions), 1, questions.getItemIdAtPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(faq).getNextStartedActivity();
        assertNotNull(next);
        return Start.launch(next);
    }

    private static boolean recordingShown(Activity a) {
        boolean shown = false;
        for (WebView view : Start.webViews(a.getWindow().getDecorView(), new ArrayList<>())) {
            shown |= "javascript:onRecordClick('an-apple')".equals(shadowOf(view).getLastLoadedUrl());
        }
        return shown;
    }
}
