package com.evrivo.media.shadows;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Stand-in for the device's microphone behind {@link MediaRecorder}: Robolectric's recorder keeps its state but writes
 * nothing, so this one writes what a quiet room gives when the recording stops: a WAV file of silence (16-bit mono at
 * the recorder's sampling rate, 8000 Hz if none was set) lasting as long as the recording ran, at most one second, to
 * the recorder's output path.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophoneRecorder extends ShadowMediaRecorder {

    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        if (getOutputPath() == null) {
            return;
        }
        int rate = getAudioSamplingRate() > 0 ? getAudioSamplingRate() : 8000;
        long millis = Math.max(100, Math.min(1000, System.currentTimeMillis() - startedAt));
        int dataLength = (int) (rate * millis / 1000) * 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + dataLength).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes()).putInt(dataLength);
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(wav.array());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
