package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import app.drm2.LicenseResponse;

import com.evrivo.migration.DrmInformerService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrmTest {

    /** Binds the informer as a sibling app does (its manifest action) and sends it one request. */
    static Bundle ask(Uri request) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(ctx.getPackageName() + ".ADrmInformerService").setPackage(ctx.getPackageName());
        assertEquals(DrmInformerService.class.getName(),
                ctx.getPackageManager().resolveService(bind, 0).serviceInfo.name);
        DrmInformerService service = Robolectric.buildService(DrmInformerService.class, bind).create().get();
        final Bundle[] reply = new Bundle[1];
        Message msg = Message.obtain();
        msg.getData().putParcelable("extra_value", request);
        msg.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                reply[0] = m.getData();
            }
        });
        new Messenger(service.onBind(bind)).send(msg);
        for (int i = 0; i < 100 && reply[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(reply[0]);
        return reply[0];
    }

    @Test
    public void aSiblingAppAskingForTheLicenceHearsThatThisAppIsNotLicensed() throws Exception {
        Start.fromLauncher();
        Bundle reply = ask(new Uri.Builder().scheme("request").authority("drminfo").build());
        assertEquals("result_ok", reply.getString("extra_response_code"));
        Uri answer = reply.getParcelable("extra_value");
        assertEquals("drminfo", answer.getAuthority());
        assertEquals("false", answer.getQueryParameter("licensed"));
    }

    @Test
    public void aRequestOfAnotherKindIsAnsweredWithAFormatError() throws Exception {
        Start.fromLauncher();
        Bundle reply = ask(new Uri.Builder().scheme("request").authority("userinfo").build());
        assertEquals("result_error", reply.getString("extra_response_code"));
        Uri answer = reply.getParcelable("extra_value");
        assertEquals(String.valueOf(LicenseResponse.DrmError.INVALID_RESPONSE_FORMAT.code), answer.getQueryParameter("error"));
    }
}
