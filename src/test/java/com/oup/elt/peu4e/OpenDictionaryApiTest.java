package com.oup.elt.peu4e;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.evrivo.core.remote.OpenDictionaryAPIService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenDictionaryApiTest {

    final List<Message> replies = new ArrayList<>();

    /** Binds the service as a client app does and sends it a request; returns the reply. */
    Message ask(Messenger service, int version, String request, String word, String mode) throws Exception {
        Message msg = Message.obtain();
        msg.getData().putInt("version", version);
        msg.getData().putString("request", request);
        msg.getData().putString("word", word);
        if (mode != null) {
            msg.getData().putString("mode", mode);
        }
        msg.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message reply) {
                replies.add(Message.obtain(reply));
            }
        });
        int before = replies.size();
        service.send(msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, replies.size());
        return replies.get(before);
    }

    static Messenger bind() {
        OpenDictionaryAPIService service = Robolectric.buildService(OpenDictionaryAPIService.class).create().get();
        return new Messenger(service.onBind(new Intent(RuntimeEnvironment.getApplication(), OpenDictionaryAPIService.class)));
    }

    @Test
    public void anotherAppGetsAWordsTranslationAsText() throws Exception {
        Messenger service = bind();
        Message reply = ask(service, 1, "translate", "actually", "text");
        assertEquals("translate", reply.getData().getString("result"));
        assertEquals("text", reply.getData().getString("mode"));
        String[] value = reply.getData().getStringArray("value");
        assertEquals("actually", value[0]);
        assertTrue(value[1], value[1].contains("Actually means in fact or really."));

        reply = ask(service, 1, "translate", "xyzzy", "text");
        assertEquals("error", reply.getData().getString("result"));
        assertEquals("Word not found", reply.getData().getStringArray("value")[0]);

        reply = ask(service, 1, "morphology", "actually", null);
        assertEquals("morphology", reply.getData().getString("result"));

        reply = ask(service, 0, "translate", "actually", "text");
        assertEquals("error", reply.getData().getString("result"));
        assertEquals("Incorrect parameters", reply.getData().getStringArray("value")[0]);
    }
}
