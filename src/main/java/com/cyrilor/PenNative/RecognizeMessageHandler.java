/*
 * Handles messages on the looper the handler was created on: code 1111 runs processStrokes for the
 * view, code 1114 shows a short toast with arg1 followed by the text " reco time millisec", and
 * every code is then passed to Handler.
 */
package com.cyrilor.PenNative;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class RecognizeMessageHandler extends Handler {
    private DrawInputViewBase view;
    
    public RecognizeMessageHandler(DrawInputViewBase view) {
        this.view = view;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1111:
            DrawInputViewBase.processStrokes(view);
            break;
        case 1114:
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(DrawInputViewBase.contextOf(view), 
                    (new StringBuilder(String.valueOf(String.valueOf(msg.arg1)))).
                        append(" reco time millisec").toString(), 0).show();
        }
        super.handleMessage(msg);
    }
}
