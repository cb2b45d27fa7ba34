package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import app.dictionary.AudioPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PronunciationPracticeTest {

    @Test
    public void practisingAWordRecordsTheUserAndPlaysItBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioPlayer.instance = null;
        // the media player plays any recording for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        Activity article = Start.tapRow(words, list, 0);
        String entry = Start.article(article, null);

        shadowOf(article).clickMenuItem(R.id.pract_pron);
        assertEquals("Practise pronunciation", Tips.title(article));
        Tips.ok(article);
        String practice = Start.article(article, entry);
        // the practice page: the model sound, then the controls that record and play back the user's voice
        assertTrue(practice.contains("<span class=\"S1\">Practise</span>"));
        assertTrue(practice.contains("<a href='sound:/"));

        WebView web = null;
        for (WebView view : Start.webViews(article.getWindow().getDecorView(), new ArrayList<>())) {
            if (shadowOf(view).getLastLoadDataWithBaseURL() != null && practice.equals(shadowOf(view).getLastLoadDataWithBaseURL().data)) {
                web = view;
            }
        }
        Start.tapLink(article, practice, Start.link(practice, "startrecord://[^']*"));
        assertEquals("javascript:onRecordClick('an-apple')", shadowOf(web).getLastLoadedUrl());
        Start.tapLink(article, practice, Start.link(practice, "stoprecord://[^']*"));
        assertEquals("javascript:onStopRecordClick('an-apple')", shadowOf(web).getLastLoadedUrl());
        assertTrue(new File(article.getCacheDir(), "record_cache/an-apple.m4a").length() > 44);
        Start.tapLink(article, practice, Start.link(practice, "startplay://[^']*"));
        assertEquals("javascript:onPlayClick('an-apple')", shadowOf(web).getLastLoadedUrl());
        assertTrue(AudioPlayer.getInstance(article).isPlaying());
    }

    @Test
    public void recordingAsksForTheMicrophoneFirst() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        Activity article = Start.tapRow(words, list, 0);
        String entry = Start.article(article, null);
        shadowOf(article).clickMenuItem(R.id.pract_pron);
        Tips.ok(article);
        String practice = Start.article(article, entry);

        Start.tapLink(article, practice, Start.link(practice, "startrecord://[^']*"));
        ShadowActivity.PermissionsRequest asked = shadowOf(article).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        assertFalse(recordingShown(article));

        // the user allows it: the recording the tap asked for starts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        article.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(recordingShown(article));
    }

    private static boolean recordingShown(Activity a) {
        boolean shown = false;
        for (WebView view : Start.webViews(a.getWindow().getDecorView(), new ArrayList<>())) {
            shown |= "javascript:onRecordClick('an-apple')".equals(shadowOf(view).getLastLoadedUrl());
        }
        return shown;
    }
}
