/*
 * Keeps the strokes written so far and shows them in a small overlay after a background
 * recognition pass shifts and straightens them. addStroke stores a stroke, resets the per-stroke
 * corrections and starts a PreviewRecognizeTask thread. That thread fills the corrections through
 * native calls, then asks PreviewView.drawPreview to redraw its offscreen bitmap; onDraw only
 * copies that bitmap to the screen. strokes, corrections and the bitmap are used from both the UI
 * thread and that task, and most reads and writes of them are made under strokesLock.
 */
package com.cyrilor.PenNative;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class PreviewRecognizeHolder {
    PreviewView previewView = null;
    DrawInputViewBase drawInputView;
    
    /**
     * While false, addStroke ignores strokes and eraseFirstStrokes only empties the list;
     * setEnabled changes it and, when turning it on, also initializes the native side.
     */
    private boolean enabled = false;
    /**
     * When true, every drawn x is moved right by baseOffset, which drawPreview reloads from
     * drawInputView.getDefaultSpacing() on each call.
     */
    boolean offsetEnabled = false;
    int strokeWidth = 1;
    private int strokeColor = Color.BLACK;
    PreviewCorrections corrections = new PreviewCorrections();
    ArrayList strokes = new ArrayList(); //elements are ArrayLists with elements of type DrawInputViewBase.point
    /**
     * Guards strokes, corrections and PreviewView's bitmap and canvas.
     */
    Object strokesLock = new Object();
    /**
     * Held for a whole preview run, so PreviewRecognizeTask threads reach the native recognizer
     * one at a time.
     */
    Object recognizeLock = new Object();
    /**
     * How long eraseFirstStrokes keeps the strokes it is about to remove on screen; the sleep
     * blocks the thread that called it.
     */
    private int previewDelayMillis = 300;
    private float baseOffset = 0.0f;

    private float topMarginDp = 3.0f;
    private float bottomMarginDp = 3.0f;
    private float leftMarginDp = 10.0f;

    /**
     * Pixel margins. onDraw recomputes them from the dp values before marking the view
     * initialized, and drawPreview does nothing until then.
     */
    private float topMargin = topMarginDp;
    private float bottomMargin = bottomMarginDp;
    private float leftMargin = leftMarginDp;
    
    RecognizeParameters parameters = new RecognizeParameters();
    
    /**
     * Read by PreviewRecognizeTask under recognizeLock; when true the task returns without
     * recognizing. addStroke resets it before starting a new task.
     */
    boolean mainRecognitionRunning = false;
    /**
     * Set after the bitmap has been blanked; the next onDraw resets it and calls
     * drawInputView.onFinished once.
     */
    private boolean repaintPending = false;
    
    /**
     * Draws into its own bitmap, so drawPreview can run on the task's thread and needs only
     * postInvalidate to get onDraw to copy the result.
     */
    public static class PreviewView extends View {
        private Bitmap bitmap = null;
        private Canvas canvas = null;
        private boolean initialized = false;
        private Paint paint;
        
        private PreviewRecognizeHolder holder;
        
        public PreviewView(PreviewRecognizeHolder holder, Context context) {
            super(context);
            this.holder = holder;
            setEnabled(false);
        }
        
        /**
         * strokeCount limits drawing to the oldest strokes; a negative value or one above the list
         * size means all of them, and zero only clears the bitmap.
         */
        public void drawPreview(int strokeCount) {
            if (!initialized) {
                return;
            }
            holder.baseOffset =  holder.drawInputView.getDefaultSpacing();
            synchronized (holder.strokesLock) {
                // The bitmap is cleared first, so each early return below leaves it blank.
                canvas.drawColor(Color.TRANSPARENT,  PorterDuff.Mode.CLEAR);
                paint.setColor(holder.strokeColor);
                Path drawPath = new Path();
                if (holder.strokes.size() < strokeCount || strokeCount < 0) {
                    strokeCount = holder.strokes.size();
                }
                if (strokeCount != 0 && holder.corrections.addx != null) {
                    // The corrections can cover fewer strokes than the list holds, for example
                    // when a stroke arrived after they were filled; only corrected strokes are
                    // drawn.
                    if (holder.corrections.addx.length < strokeCount) {
                        strokeCount = holder.corrections.addx.length;
                    }

                    int iHeight  = getHeight();
                    int iWidth  = getWidth();
                    
                    float fHeight = iHeight;
                    
                    // A view too short for its margins, or with no width, gets nothing drawn.
                    if (fHeight <= holder.topMargin + holder.bottomMargin || iWidth <= 0) {
                        return;
                    }
                    

                    
                    float[] bx = new float[strokeCount];

                    float y_min = 1000000.0f;
                    float y_max = 0.0f;
                    float x_min = 1000000.0f;
                    float x_max = 0.0f;
                    float y_base_pos = 0.0f;
                    float y_base_dep = 0.0f;
                    
                    // bounding box of all strokes after applying the recognizer's shift and slant corrections
                    for (int i = 0; i < strokeCount; ++i) {
                        int pointCount = ((ArrayList)holder.strokes.get(i)).size();
                        int x_corr = holder.corrections.addx[i];
                        int y_corr = holder.corrections.addy[i];
                        float tg = holder.corrections.tg[i];
                        // tg is the slant tangent, so cos = 1/sqrt(1 + tg²); tg = 0.75 gives cos =
                        // 0.8.
                        float cos = (float)(1.0 / Math.sqrt(tg * tg + 1.0f));
                        
                        // Leftmost corrected x of the stroke, the pivot for its slant correction,
                        // so that point stays in place.
                        float x_min_stroke = 0.0f;
                        
                        for (int pointIndex = 0; pointIndex < pointCount; pointIndex ++) {
                            float x = ((DrawInputViewBase.point)((ArrayList)holder.strokes.get(i)).get(pointIndex)).x + x_corr;
                            if (pointIndex == 0 || x < x_min_stroke) {
                                x_min_stroke = x;
                            }
                        }
                        
                        for (int pointIndex = 0; pointIndex < pointCount; pointIndex ++) {
                            float x  = ((DrawInputViewBase.point)((ArrayList)holder.strokes.get(i)).get(pointIndex)).x + x_corr;
                            float y  = ((DrawInputViewBase.point)((ArrayList)holder.strokes.get(i)).get(pointIndex)).y + y_corr; 
                            float dx = 0.0f;
                            if (cos > 0.0f) {
                                // With tg = 0.75, 1/cos - 1 = 0.25; a point 40 px right of the
                                // pivot moves 10 px right and, below, 30 px up.
                                dx = (1.0f / cos - 1.0f) * (x - x_min_stroke);
                            }
                            float dy = -(x - x_min_stroke) * tg;
                            x = x + dx;
                            y = y + dy;
                            
                            if (x < x_min) x_min = x;
                            if (x > x_max) x_max = x;
                            if (y < y_min) y_min = y;
                            if (y > y_max) y_max = y;
                        }
                        
                        // The baseline offsets blyd and blyp are taken relative to the top of the
                        // first corrected stroke, which is what y_min holds at this point.
                        if (i == 0) {
                            y_base_dep = holder.corrections.blyd + y_min;
                            y_base_pos = holder.corrections.blyp + y_min;
                        }
                        
                        bx[i] =x_min_stroke;
                    }
                    
                    // Set by addStroke until the task loads real corrections; the whole box is
                    // then treated as the middle zone, so the top and bottom zones are zero.
                    if (holder.corrections.baselines_undefined) {
                        y_base_dep = y_max;
                        y_base_pos = y_min;
                    }
                    
                    float y_size = y_max - y_min;
                    float x_size = x_max - x_min;
                    // Nothing measurable to draw, for example one single-point stroke: show the
                    // blank bitmap and stop.
                    if (y_size < 0.0f || x_size < 0.0f || (y_size == 0.0f && x_size == 0.0f)) {
                    
                        postInvalidate();
                        
                        return;
                    }
                    

                    float fBodyHeight = (fHeight - holder.topMargin - holder.bottomMargin);
                    
                    // Heights of the zones above the upper baseline, between the baselines, and
                    // below the lower baseline.
                    float y_top_size = y_base_pos - y_min;
                    float y_mid_size = y_base_dep - y_base_pos;
                    float y_bottom_size = y_max - y_base_dep;
                    
                    float y_max_size = (y_bottom_size > y_top_size ? y_bottom_size : y_top_size);
                    y_max_size = (y_mid_size > y_max_size ? y_mid_size : y_max_size);
                    
                    // the largest of the three zones must fit into a third of the view height
                    float scale = y_max_size < fBodyHeight / 3.0f ? 1.0f : fBodyHeight / (y_max_size * 3.0f);
                    // Places the lower baseline at two thirds of the body height. Height 100 with
                    // margins 3 and 3 gives a body of 94; zones 20, 30, 10 keep scale 1 because 30
                    // < 31.3, and the shift is 62.7 - 50 = 12.7.
                    float vertical_forward_shift = fBodyHeight * 2.0f / 3.0f - (y_top_size + y_mid_size) * scale;
                    
                    for (int i = 0; i < strokeCount; ++i) {
                        int x_corr = holder.corrections.addx[i];
                        int y_corr = holder.corrections.addy[i];
                        float tg = holder.corrections.tg[i];
                        float cos = (float)(1.0 / Math.sqrt(tg * tg + 1.0f));
                        Log.i("PenReader", "stroke " + i + " x_corr = " + x_corr + " y_corr = " + y_corr + " tg = " + tg + " cos = " + cos);
                        int pointCount = ((ArrayList)holder.strokes.get(i)).size();
                        for (int pointIndex = 0; pointIndex < pointCount; pointIndex ++) {
                            float x = 0.0f;
                            float y = 0.0f;
                            x = ((DrawInputViewBase.point)((ArrayList)holder.strokes.get(i)).get(pointIndex)).x;
                            y = ((DrawInputViewBase.point)((ArrayList)holder.strokes.get(i)).get(pointIndex)).y;
                            float dx = 0.0f;
                            if (cos > 0.0f) {
                                // Same skew as the first pass, pivoting on bx[i] so both passes
                                // agree.
                                dx = (1.0f / cos - 1.0f) * (x + x_corr - bx[i]);
                            }
                            float dy = -(x + x_corr - bx[i]) * tg;
                            x = x + x_corr + dx;
                            y = y + y_corr + dy ;
                            // Translate so the box's left and top edges meet the margins, then
                            // scale.
                            x = (x - x_min) * scale + holder.leftMargin;
                            y = (y - y_min) * scale + holder.topMargin + vertical_forward_shift;
                            
                            if (holder.offsetEnabled) {
                                x += holder.baseOffset;
                            }
                            
                            // moveTo followed by lineTo to the same point lets a one-point stroke
                            // still show as a round-capped dot.
                            if (pointIndex == 0) {
                                drawPath.moveTo(x, y);
                            }
                            drawPath.lineTo(x, y);
                            
                        }
                        canvas.drawPath(drawPath, paint);
                        // Each stroke is drawn and then its path emptied, so strokes are never
                        // joined.
                        drawPath.reset();
                    }
                }
                // postInvalidate because this may run off the UI thread.
                postInvalidate();
            }
        }
        
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Setup waits for the first draw, when the view's size and resources are known.
            if (!initialized) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setColor(holder.strokeColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(holder.strokeWidth);
                float displayScale = getResources().getDisplayMetrics().density;
                // Densities outside 0.75–1.5 are treated as 1, so at density 3 the margins are the
                // dp numbers used as pixels.
                if (displayScale < 0.75f || displayScale > 1.5f) {
                    displayScale = 1.0f;
                }
                holder.topMargin = holder.topMarginDp * displayScale;
                holder.bottomMargin = holder.bottomMarginDp * displayScale;
                holder.leftMargin = holder.leftMarginDp * displayScale;
                synchronized (holder.strokesLock) {
                    // With no size yet, no bitmap is made here; onSizeChanged creates it later.
                    if (getWidth() > 0 && getHeight() > 0) {
                        bitmap = Bitmap.createBitmap(getWidth(), getHeight(),  Bitmap.Config.ARGB_8888);
                        
                        this.canvas = new Canvas(bitmap);
                    }
                }
                initialized = true;
            }
            
            canvas.drawColor(0x00FFFFFF) ; //transparent white
            
            paint.setColor(holder.strokeColor);
            paint.setStrokeWidth(holder.strokeWidth);
    
            synchronized (holder.strokesLock) {
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
            // Completes a clear started by eraseFirstStrokes or clearPreview.
            if (holder.repaintPending) {
                holder.repaintPending = false;
                holder.drawInputView.onFinished();
            }
        }
        
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The old content is copied to the top-left of the new bitmap so the preview survives
            // a resize; the lock keeps drawPreview off a canvas being replaced.
            if (w > 0 && h > 0) {
                synchronized (holder.strokesLock) {
                    Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    
                    canvas = new Canvas(newBitmap);
                    if (bitmap != null && oldw > 0 && oldh > 0) {
                        canvas.drawBitmap(bitmap, 0, 0, paint);
                    }
                    bitmap = newBitmap;
                }
            }
        }
    };

    public PreviewRecognizeHolder(DrawInputViewBase parent) {
        this.drawInputView = parent;
        previewView = new PreviewView(this, this.drawInputView.getContext());
    }
    
    /**
     * Shows the oldest strokeCount strokes for previewDelayMillis, then drops them and blanks the
     * preview. Corrections are fetched with argument 0, while the task uses 1.
     */
    public final void eraseFirstStrokes(int strokeCount) {
        if (!enabled) {
            synchronized (strokesLock) {
                strokes.clear();
           }
           return;
        }
        synchronized (strokesLock) {                   
            corrections.baselines_undefined = false;
            NativeFunctionsHolder.GetPreviewStrokesParameters(corrections, (short)0);
        }
        drawInputView.onCleared();
        previewView.drawPreview(strokeCount);
        try {
            Thread.sleep(previewDelayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // If strokeCount reaches the list size, everything goes; otherwise the oldest strokeCount
        // strokes are removed from the front one by one.
        if (strokes.size() > strokeCount) {
            synchronized (strokesLock) {
                for (int i = 0; i < strokeCount; ++i) {
                   strokes.remove(0);
                }
           }
        } else {
            synchronized (strokesLock) {                   
                strokes.clear();
           }
        }
        previewView.drawPreview(0);
        repaintPending = true;
    }
    
    /**
     * The list is stored as given, not copied, so the caller must not change it afterwards.
     */
    public final void addStroke(ArrayList stroke) {
        if (!enabled) {
            return;
        }
        synchronized (strokesLock) {
            strokes.add(stroke);
        }

        Log.i("PenReader", "Process preview after stroke called");
                    
        if (!enabled) {
            synchronized (strokesLock) {
                strokes.clear();
           }
        } else {
            mainRecognitionRunning = false;
            drawInputView.onCleared();
            
            synchronized (strokesLock) {
                strokes.size();
                // Zeroed corrections, one per stroke, with undefined baselines: a draw before the
                // task finishes shows the strokes unshifted and unslanted.
                corrections.addx = new int[strokes.size()];
                corrections.addy = new int[strokes.size()];
                corrections.tg = new float[strokes.size()];
                corrections.baselines_undefined = true;
            }
            // Any running preview recognition is stopped before the new thread starts, and
            // parameters are filled on this thread so the task reads them complete.
            stopRecognition();
            drawInputView.fillParameters(parameters);

            (new Thread(new PreviewRecognizeTask(this))).start();
            
            Log.i("PenReader", "recognize for preview");

            
        }
    }
    
    /**
     * stopRecognition runs before the flag changes, so turning off stops a running preview while
     * turning on from off skips it.
     */
    public final void setEnabled(boolean enabled) {
        if (enabled) {
            NativeFunctionsHolder.crInit(null, null, 0L, 0L, null, null, (short)1);
        }
        stopRecognition();
        this.enabled = enabled;
    }
    
    public final void stopRecognition() {
        if (!enabled) {
            return;
        }
        NativeFunctionsHolder.crStopRecognition((short)1);
    }
    
    /**
     * Strokes are cleared even when disabled; the bitmap is blanked only when enabled.
     */
    public final void clearPreview() {
        synchronized (strokesLock) {
            strokes.clear();
        }
       
        if (!enabled) {
            return;
        }
        previewView.drawPreview(0);
        repaintPending = true;
    }
}
