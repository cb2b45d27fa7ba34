/*
 * Error callback attached to each MediaRecorder in beginRecording; it only logs the error codes
 * and leaves the recorder and its state untouched.
 */
package app.dictionary.ui2.record;

import android.media.MediaRecorder;
import android.util.Log;

public class RecorderErrorListener implements MediaRecorder.OnErrorListener {

    public RecorderErrorListener(AudioRecorder audioRecorder) {
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Log.e("shdd", hashCode() + "| onError() called with: mr = [" + mr + "], what = [" + what + "], extra = [" + extra + "]");
    }
}
