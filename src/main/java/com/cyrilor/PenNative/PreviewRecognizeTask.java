/*
 * Runs one preview recognition on a background thread: it copies the holder's strokes, passes them
 * to the native recognizer, reads back per-stroke corrections and redraws the preview. The whole
 * run holds recognizeLock, so runs started by consecutive addStroke calls take turns, and a run
 * returns at once if mainRecognitionRunning is set or no strokes remain.
 */
package com.cyrilor.PenNative;

import android.util.Log;

import java.util.ArrayList;

public final class PreviewRecognizeTask implements Runnable {
    private PreviewRecognizeHolder holder;

    public PreviewRecognizeTask(PreviewRecognizeHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public final void run() {
        Log.i("PenReader", "start preview calculations runnable, awaiting");
        synchronized (holder.recognizeLock) {
            if (holder.mainRecognitionRunning) {
                Log.i("PenReader", "drop preview recognition, main recognition works already");
                return;
            }
            Log.i("PenReader", "start preview recognition");
            int strokeCount = 0;
            long[][] recognizeStrokes;
            // The copy is made under strokesLock; strokes added later are not sent, and
            // strokeCount stays fixed for the rest of the run.
            synchronized (holder.strokesLock) {
                strokeCount = holder.strokes.size();
                if (strokeCount == 0) {
                    return;
                }
                recognizeStrokes = new long[strokeCount][];
                for (int i = 0; i < strokeCount; i ++) {
                    int pointCount = ((ArrayList)(holder.strokes.get(i))).size();
                    // x/y pairs followed by the first and last point's time
                    recognizeStrokes[i] = new long[pointCount * 2 + 2];
                    for (int ii = 0; ii < pointCount; ii ++) {
                        // Coordinates are truncated to long. A three-point stroke gives an array
                        // of 8: x and y at 0 to 5, times at 6 and 7.
                        recognizeStrokes[i][ii * 2] = (long)((DrawInputViewBase.point)(((ArrayList)(holder.strokes.get(i))).get(ii))).x;
                        recognizeStrokes[i][ii * 2 + 1] = (long)((DrawInputViewBase.point)(((ArrayList)(holder.strokes.get(i))).get(ii))).y;
                    }
                    
                    recognizeStrokes[i][pointCount * 2] = ((DrawInputViewBase.point)(((ArrayList)(holder.strokes.get(i))).get(0))).time;
                    recognizeStrokes[i][pointCount * 2 + 1] = ((DrawInputViewBase.point)(((ArrayList)(holder.strokes.get(i))).get(pointCount - 1))).time;

                }
            }
            long result = NativeFunctionsHolder.crAddStroke(recognizeStrokes, strokeCount, holder.drawInputView.getStartIndex(), holder.drawInputView.getEndIndex(), holder.parameters.pane_content, (short)1);
            Log.i("PenReader", "add stroke result = " + result);

            // A fresh 256-char buffer is passed; its text is not read here.
            long result2 = NativeFunctionsHolder.crRecognize(new char[256], holder.drawInputView.getMegaGraph(), holder.drawInputView.delayMs, holder.drawInputView.getPrefixListManager(), holder.drawInputView.getRecognizedPositions(), holder.parameters, (short)1);
            Log.i("PenReader", "recognize result = " + result2);

            // Written under strokesLock because drawPreview reads the corrections under the same
            // lock.
            synchronized (holder.strokesLock) {                   
                holder.corrections.baselines_undefined = false;
                result = NativeFunctionsHolder.GetPreviewStrokesParameters(holder.corrections, (short)1);
                Log.i("PenReader", "get corrections result = " + result);
           }

            // Only the strokes sent to the recognizer are drawn.
            holder.previewView.drawPreview(strokeCount);
            // The pane is cleared after each run, so the next run submits every stroke again.
            NativeFunctionsHolder.crClearPane((short)1);
            Log.i("PenReader", "end preview recognition, draw strokes " + strokeCount + " corrections = " + holder.corrections.addx.length);
        }
    }
}
