/*
 * Captures handwriting on an Android view, turns each touch stroke into a point list and a Path,
 * sends strokes to native recognition calls, and draws older strokes in faded colours. Touch
 * events go through onTouchEvent to startStroke and finishStroke. finishStroke recognizes the
 * stroke at once, then either queues it as pending while a recognition is running or moves it into
 * the finished lists, and arms a timer whose task posts message 1111 to the handler once delayMs
 * have passed since the last touch. processStrokes later promotes queued strokes, or clears or
 * re-arms depending on mode. strokeLock guards the stroke lists and flags, pathLock (always taken
 * inside strokeLock, never around it) guards the path lists that onDraw reads, and nativeLock
 * wraps the pane-editing native calls.
 */
package com.cyrilor.PenNative;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DrawInputViewBase extends View {

	public String text;

	/**
	 * Passed as is to every crRecognize call.
	 */
	public recognizeInPositionsResult[] positionResults = null;
	
	/**
	 * Set through setPaneData, nulled by clearPane, and deep-copied by copyPaneData when dumping
	 * is on.
	 */
	public long[][] paneData;

	public String language = "";

	/**
	 * Both stay -1 unless assigned, and are passed as the start and end index of each crAddStroke
	 * call.
	 */
	public int cursorStart = -1;
	public int cursorEnd = -1;

	public Paint strokePaint;
	public Path currentPath;
	/**
	 * Last point actually added to the stroke; moves of under 4 px on both axes leave it
	 * unchanged.
	 */
	public float lastX;
	public float lastY;
	/**
	 * The path onDraw paints at full stroke colour; finishStroke nulls it once the stroke has been
	 * handed over.
	 */
	public Path activePath;

	public RectF bounds = new RectF();
	/**
	 * LinkedLists created in initPaint and guarded by pathLock: pending holds paths of strokes
	 * finished while a recognition was running, finished holds the rest, and onDraw paints
	 * finished before pending.
	 */
	public List finishedPaths;
	public List pendingPaths;

	/**
	 * The constructor can also switch this on through the force_dump file; it gates copyPaneData
	 * and dumpPane.
	 */
	public boolean dumpEnabled = false;
	public boolean isDirty = false;

	public long[][] paneDumpData;
	
	public PreviewRecognizeHolder previewHolder = new PreviewRecognizeHolder(
			this);

	/**
	 * Mode 3 takes its own branches in processStrokes, startStroke, finishStroke and fadeColor;
	 * modes 1 and 2 allow cursive; mode 0 draws strokes unfaded and disables prompting. The value
	 * is also sent as pane_content.
	 */
	public short mode = 3;
	public boolean useDictionary = true;
	public boolean phrasesEnabled = false;
	public boolean useCursive = true;
	public boolean usePrompt = true;
	/**
	 * Non-zero values are sent as use_x_shift; zero also turns off fading outside mode 3.
	 */
	public short xShift = 2;
	public boolean useWordAccumulator = false;
	public boolean useDictFunction = false;
	public boolean dictFunctionDisabled = false;
	public boolean active = true;
	public String recognizedText = "";
	public Recognizer recognizer = new Recognizer(this);

	public boolean shouldRecognize = false;
	/**
	 * resetFlags clears these six flags but not shouldRecognize; they are mostly read and written
	 * under strokeLock.
	 */
	public boolean finished = false;
	public boolean pendingRecognition = false;
	public boolean recognitionRunning = false;
	public boolean cancelled = false;
	public boolean blockRecognition = false;
	public boolean waitingSingle = false;
	/**
	 * Lists of point: currentStroke is the stroke in progress, pendingStrokes holds strokes
	 * finished during a running recognition, and recognizedStrokes the ones passed on, cleared at
	 * the start of each processStrokes.
	 */
	public ArrayList recognizedStrokes;
	public ArrayList currentStroke;
	public ArrayList pendingStrokes;

	public MegaGraphResult megaGraph = new MegaGraphResult();

	/**
	 * ARGB values; fadeColor blends strokeColor toward backgroundColor per channel and ignores the
	 * background's alpha.
	 */
	public int strokeColor = 0xff00ff00;
	public int backgroundColor = 0xaaffffff;
	public int strokeWidth = 11;
	/**
	 * Set by the first onDraw after initPaint; until then onTouchEvent rejects every event because
	 * the stroke lists don't exist yet.
	 */
	public boolean initialized = false;

	/**
	 * Lock order where nested: strokeLock, then pathLock or nativeLock. Java monitors are
	 * reentrant, so processStrokes can reach stopRecognition through resetAll while holding
	 * strokeLock.
	 */
	public Object strokeLock = new Object();
	public Object pathLock = new Object();
	public Object nativeLock = new Object();

	/**
	 * A cancelled Timer can't take new tasks, so each re-arm cancels the old one and creates a new
	 * daemon Timer.
	 */
	public Timer updateTimer = null;
	public Timer recognizeTimer = null;
	public Timer idleTimer = null;
	public int timeoutMs = 6000;
	/**
	 * elapsedRealtime of the last finished stroke or re-arm; UpdateTimeTask only fires once
	 * delayMs have passed beyond it.
	 */
	public long lastTouchTime = 0;

	public boolean hasMoved = false;
	public float strokeLength;
	/**
	 * delayMs is the idle wait before message 1111 and the first delay of recognizeTimer;
	 * delayLongMs is the first delay of updateTimer outside mode 3.
	 */
	public int delayMs = 1000;
	public int delayLongMs = 300;
	/**
	 * Position of the last redraw during a move, kept apart from lastX/lastY so redraws can be
	 * throttled separately from sampling.
	 */
	public float prevX = 0;
	public float prevY = 0;
	
	public PrefixListManager prefixListManager = null;
	
	public Context context = null;
	public final recognizeInPositionsResult[] getRecognizedPositions() {
		return null;
	}
	
	public final int getStartIndex() {
		return cursorStart;
	}
	
	public final int getEndIndex() {
		return cursorEnd;
	}
	
	/**
	 * Target of message 1111 from UpdateTimeTask.
	 */
	public Handler handler = new RecognizeMessageHandler(this);

	// a sampled stroke point with its timestamp
	public static class point {
		public float x;
		public float y;
		/**
		 * elapsedRealtime in ms; the first point keeps the touch-down time, and finishStroke
		 * overwrites the last point's time with the lift time.
		 */
		public long time;

		public point(float x, float y, long time) {
			this.x = x;
			this.y = y;
			this.time = time;
		}
	}
	
	/**
	 * Returns strokeColor unchanged for the current stroke (strokeNum -1), in mode 0, or outside
	 * mode 3 when xShift is 0; otherwise opacity falls with age, counted from the newest stroke.
	 */
	private int fadeColor(int strokeNum, int strokeTotal) {
		int strokeRelative = strokeTotal - strokeNum - 1; // invert
		if (mode == 0 || strokeNum == -1
				|| (mode != 3 && xShift == 0)) {
			return strokeColor;
		}
		int strokeOpacity;
		switch (strokeRelative) {
		case 0:
			strokeOpacity = (int) (0.866 * 256);
			break;
		case 1:
			strokeOpacity = (int) (0.667 * 256);
			break;
		case 2:
			strokeOpacity = (int) (0.466 * 256);
			break;
		case 3:
			strokeOpacity = (int) (0.266 * 256);
			break;
		default:
			strokeOpacity = (int) (0.133 * 256);
		}
		// Example with the defaults at opacity 170 (0.667*256): red is 0*170 + 255*85 = 21675,
		// divided by 255 gives 85; green stays 255; blue is 85; result 0xff55ff55. The mask 0xff
		// << 16 is evaluated before &, so each channel is isolated correctly.
		int fadedColorRed = ((strokeColor & 0xff << 16) / 0x10000)
				* strokeOpacity + ((backgroundColor & 0xff << 16) / 0x10000)
				* (0xff - strokeOpacity);
		int fadedColorGreen = ((strokeColor & 0xff << 8) / 0x100) * strokeOpacity
				+ ((backgroundColor & 0xff << 8) / 0x100) * (0xff - strokeOpacity);
		int fadedColorBlue = (strokeColor & 0xff) * strokeOpacity
				+ (backgroundColor & 0xff) * (0xff - strokeOpacity);
		return 0xff000000 + (fadedColorRed / 0xff << 16) + (fadedColorGreen / 0xff << 8)
				+ (fadedColorBlue / 0xff);

	}
	
	// when recognition/update on timer is finished, actual recognition of last
	// strokes is started
	public static void processStrokes(DrawInputViewBase dv) {
		// Any branch that sets this skips the re-arm and clear steps after the lock.
		boolean recognitionStarted = false;
		synchronized (dv.strokeLock) {
			dv.pendingRecognition = false;
			dv.recognitionRunning = false;
			if (dv.recognizedStrokes != null)
				dv.recognizedStrokes.clear();
			
			// Hook run under strokeLock before any stroke is moved.
			dv.onPrepare();
			int size = dv.pendingStrokes.size();
			// In mode 3 with queued strokes, a new update timer is started at once and the queue
			// is promoted: strokes into recognizedStrokes, paths into finishedPaths, then both
			// pending lists are emptied and recognitionRunning is set.
			if (dv.mode == 3 && size > 0) {
				if (dv.recognizeTimer != null)
					dv.recognizeTimer.cancel();
				if (dv.updateTimer != null)
					dv.updateTimer.cancel();
				dv.updateTimer = new Timer(true);
				dv.updateTimer.schedule(new UpdateTimeTask(dv), 0, 1000);
				for (int ip = 0; ip < size; ip++)
					dv.recognizedStrokes.add(dv.pendingStrokes.get(ip));
				synchronized (dv.pathLock) {
					for (int ip = 0; ip < size; ip++)
						dv.finishedPaths.add(dv.pendingPaths.get(ip));
					dv.pendingPaths.clear();
				}
				dv.waitingSingle = false;
				dv.pendingStrokes.clear();
				dv.recognitionRunning = true;

				recognitionStarted = true;
			} else if (dv.mode == 3 && dv.waitingSingle && size == 0) { // no
																			// strokes
																			// added
				dv.pendingRecognition = true;

				// Mode 3 with waitingSingle set but nothing queued: the stroke was never queued,
				// so only pendingRecognition is raised.
				recognitionStarted = true;
			}
			// Outside mode 3, everything is reset when prompting is off, mode is 0, or the word
			// accumulator is on; mode 0 always meets this test.
			if ((!dv.usesPrompt() || dv.mode == 0
					|| dv.useWordAccumulator)
					&& dv.mode != 3) {
				dv.resetAll();
				recognitionStarted = true;
			}
		}
		if (!recognitionStarted) {
			// With recognition blocked in mode 3, a retry is scheduled after delayMs unless one is
			// already pending or running; schedule exceptions are dropped, so a failed schedule
			// leaves no timer armed.
			if (dv.mode == 3 && dv.blockRecognition) {
				synchronized (dv.strokeLock) {
					if (dv.pendingRecognition || dv.recognitionRunning)
						return;
					if (dv.recognizeTimer != null)
						dv.recognizeTimer.cancel();
					
					dv.recognizeTimer = new Timer(true);
					dv.lastTouchTime = SystemClock.elapsedRealtime();
					try {
						dv.recognizeTimer.schedule(new RecognizeTimeoutTask(dv), dv.delayMs, 1000);
					} catch (IllegalArgumentException e) {
						;
					} catch (IllegalStateException e) {
						;
					}
				}
			} else if (dv.mode == 3) {
				// In mode 3, with nothing to promote and nothing blocked, the pane and canvas are
				// cleared.
				dv.clearAll();
				dv.invalidate();
			}
		}
	}

	
	// the main recognition: each finished stroke goes to the input pane, whose text is recognised anew
	public static class Recognizer {
		public final DrawInputViewBase view;
		public int shortDelayMs = 300;

		public Recognizer(DrawInputViewBase view) {
			this.view = view;
		}

		/**
		 * Recognizes one stroke: it packs the points into a single row of longs, adds them to the
		 * native pane and runs crRecognize under nativeLock, then stores the text up to the first
		 * zero char in recognizedText. The stroke must hold at least one point.
		 */
		public void recognize(ArrayList stroke) {
			int pointCount = stroke.size();
			// Layout is x,y pairs followed by the first and last timestamps; 3 points give 8
			// values x0,y0,x1,y1,x2,y2,t0,t2, with coordinates truncated to whole numbers.
			long[][] strokes = new long[1][pointCount * 2 + 2];
			for (int i = 0; i < pointCount; i++) {
				strokes[0][i * 2] = (long) ((point) stroke.get(i)).x;
				strokes[0][i * 2 + 1] = (long) ((point) stroke.get(i)).y;
			}
			strokes[0][pointCount * 2] = ((point) stroke.get(0)).time;
			strokes[0][pointCount * 2 + 1] = ((point) stroke.get(pointCount - 1)).time;
			RecognizeParameters parameters = new RecognizeParameters();
			view.fillParameters(parameters);
			// An inactive view never uses the dictionary, whatever fillParameters set.
			if (!view.active)
				parameters.use_dict = 0;
			char[] text = new char[256];
			synchronized (view.nativeLock) {
				NativeFunctionsHolder.crAddStroke(strokes, 1, view.getStartIndex(), view.getEndIndex(), parameters.pane_content, (short) 0);
				NativeFunctionsHolder.crRecognize(text, view.megaGraph, shortDelayMs, view.prefixListManager, view.positionResults, parameters, (short) 0);
			}
			// The native call fills a 256-char buffer; text ends at the first 0 or at 256 chars.
			int length = 0;
			while (length < text.length && text[length] != 0)
				length++;
			view.recognizedText = new String(text, 0, length);
		}
	}

	public static void setPaneData(DrawInputViewBase dv, long[][] paneData) {
		dv.paneData = paneData;
	}
	
	/**
	 * Starts a stroke unless the view is busy. While busy, mode 3 still accepts a stroke if fewer
	 * than 3 are queued and sets waitingSingle; otherwise it returns false. When onTouchEvent
	 * returns that false for ACTION_DOWN, Android sends no further events of that gesture.
	 */
	public boolean startStroke(float x, float y) {
		boolean busy;
		synchronized (strokeLock) {
			if (recognitionRunning || cancelled) {
				busy = true;
			} else {
				pendingRecognition = true;
				busy = false;
			}
		}
		if (busy) {
			if (pendingStrokes.size() >= 3
					|| mode != 3) {
				pendingRecognition = waitingSingle = false;
				return false;
			}
			if (mode == 3)
				waitingSingle = true;
		}

		// Stops a pending idle tick so it can't fire mid-stroke; a running recognition keeps its
		// timer.
		if (updateTimer != null && !recognitionRunning)
			updateTimer.cancel();
		strokeLength = 0f;

		currentPath = new Path();
		activePath = currentPath;
		
		activePath.moveTo(x, y);
		lastX = x;
		lastY = y;
		currentStroke = new ArrayList(256);
		currentStroke.add(new point(x, y, SystemClock.elapsedRealtime()));
		return true;
		
	}
	
	public boolean shouldIgnoreTouch(MotionEvent event) {
		return false;
	}
	
	/**
	 * Closes the current stroke. It returns early on an empty stroke or when either hook says to
	 * skip; otherwise it recognizes the stroke, files it as pending or finished, and re-arms the
	 * update timer. The result is always true.
	 */
	private boolean finishStroke(MotionEvent event, boolean flagIgnore) {
		boolean behaveAsIgnore = flagIgnore;
		
		if (currentStroke.size() == 0)
			return true;
		if (shouldIgnoreTouch(event) || shouldSkipRecognition()) {
			previewHolder.clearPreview();
			return true;
		}

		currentPath.lineTo(lastX, lastY);
		// A tap with no sampled move gets a 4 px diagonal tail so the dot is visible; at lastX
		// 100, lastY 50 it ends at 104,54, flipped to 96 on an axis where 104 would reach the
		// edge.
		if (!hasMoved) {
			float lastX2 = lastX + 4;
			float lastY2 = lastY + 4;
			if (lastX2 >= getWidth())
				lastX2 = lastX - 4;
			if (lastY2 >= getHeight())
				lastY2 = lastY - 4;
			currentPath.lineTo(lastX2, lastY2);
		}
		hasMoved = false;

		strokePaint.setColor(strokeColor);
		// The stroke's last point then gets the lift time, which recognize packs as the stroke's
		// end.
		activePath = null;
		((point) currentStroke.get(currentStroke.size() - 1)).time = SystemClock.elapsedRealtime();
		previewHolder.addStroke(currentStroke);
		if (!behaveAsIgnore)
			recognizer.recognize(currentStroke);
		
		synchronized (strokeLock) {
			// While a recognition runs, the stroke and path are only queued and no timer is armed;
			// processStrokes promotes them later.
			if (recognitionRunning) {
				if (!behaveAsIgnore)
					pendingStrokes.add(currentStroke);
				synchronized (pathLock) {
					if (!behaveAsIgnore)
						pendingPaths.add(currentPath);
				}
				pendingRecognition = false;
				return true;
			} else {
				// Otherwise strokes queued earlier are flushed ahead of this one, so order across
				// both lists stays chronological.
				int size = pendingStrokes.size();
				for (int ip = 0; ip < size; ip++)
					recognizedStrokes.add(pendingStrokes.get(ip));
				if (!behaveAsIgnore)
					recognizedStrokes.add(currentStroke);
				waitingSingle = false;
				pendingStrokes.clear();
				synchronized (pathLock) {
					for (int ip = 0; ip < size; ip++)
						finishedPaths.add(pendingPaths.get(ip));
					pendingPaths.clear();
					if (!behaveAsIgnore)
						finishedPaths.add(currentPath);
				}
			}
		}

		if (updateTimer != null)
			updateTimer.cancel();
		updateTimer = new Timer(true);
		synchronized (strokeLock) {
			lastTouchTime = SystemClock.elapsedRealtime();
			try {
				// Outside mode 3 the first tick waits delayLongMs (0 for an ignored stroke); mode
				// 3 ticks at once. Each tick posts only after delayMs of idle time.
				if (mode != 3) {
					updateTimer.schedule(new UpdateTimeTask(this),
							behaveAsIgnore ? 0 : delayLongMs, 1000);
				} else {
					updateTimer.schedule(new UpdateTimeTask(this), 0, 1000);
				}
			} catch (IllegalArgumentException e) {
				;
			} catch (IllegalStateException e) {
				;
			}

			pendingRecognition = false;
		}
		return true;
	}
	
	public void onRecognized() {
		
	}
	
	public boolean shouldSkipRecognition() {
		return false;
	}
	
	/**
	 * Events are ignored until the first onDraw; y is clamped to the view height but x is not.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!initialized) {
			return false;
		}

		float x = event.getX();
		float y = event.getY();
		if (y > getHeight())
			y = (float) getHeight();
		if (y < 0)
			y = 0;

		boolean handled = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handled = startStroke(x, y);
			prevX = x;
			prevY = y;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			float movement = 0;
			boolean mayContainStroke = false;
			if (x != prevX || y != prevY) {
				mayContainStroke = true;
				// Approximates distance as (|dx|+|dy|+max)/2: dx 3, dy 4 gives 5.5 against a true
				// 5.
				movement = (Math.abs(x - prevX) + Math.abs(y
						- prevY) + Math.max(Math.abs(x - prevX),
						Math.abs(y - prevY))) / 2;
			}
			if (mayContainStroke) {
				final float STROKE_THRESHOLD = 4;
				float dx = Math.abs(x - lastX);
				float dy = Math.abs(y - lastY);
				strokeLength += (dx + dy
						+ Math.max(Math.abs(x - lastX), Math.abs(y - lastY)))
						/ 2;

				// Points closer than 4 px on both axes aren't sampled; the path curves through the
				// midpoint using the previous point as control, which smooths the line.
				if (dx >= STROKE_THRESHOLD || dy >= STROKE_THRESHOLD) {
					currentPath.quadTo(lastX, lastY, (x + lastX) / 2,
							(y + lastY) / 2);
					lastX = x;
					lastY = y;
					hasMoved = true;
					currentStroke.add(new point(x, y, SystemClock
							.elapsedRealtime()));
				}
				// Redraws only after about 10 px since the last redraw, to limit invalidate calls.
				if (movement >= 10) {
					invalidate();
					prevX = x;
					prevY = y;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			finishStroke(event, false);
			invalidate();
			break;
		}
		return handled;
	}

	/**
	 * Called lazily from the first onDraw; it creates the paint and every stroke and path list
	 * that the touch code needs.
	 */
	public void initPaint() {
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(strokeColor);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(strokeWidth);

		currentPath = new Path();
		activePath = currentPath;
		finishedPaths = new LinkedList();
		pendingPaths = new LinkedList();
		currentStroke = new ArrayList();
		recognizedStrokes = new ArrayList();
		pendingStrokes = new ArrayList();
	}

	public static Context contextOf(DrawInputViewBase dv) {
		return dv.context;
	}
	
	/**
	 * Holds the view weakly so a pending timer doesn't keep it alive; the task never cancels its
	 * own timer, so it keeps posting on later ticks until the timer is cancelled.
	 */
	protected static class UpdateTimeTask extends TimerTask {
		WeakReference<DrawInputViewBase> dv;
		
		UpdateTimeTask(DrawInputViewBase dvParent) {
			dv = new WeakReference<DrawInputViewBase>(dvParent);
		}

		@Override
		public void run() {
			DrawInputViewBase dviv = dv.get();
			if (dviv != null) {
				if (SystemClock.elapsedRealtime() > dviv.delayMs + dviv.lastTouchTime)
					dviv.handler.sendEmptyMessage(1111);
			}
		}
	}
	
	/**
	 * Deep-copies paneData row by row into paneDumpData when dumping is on; a null or empty
	 * paneData leaves the copy null.
	 */
	public static void copyPaneData(DrawInputViewBase dv) {
		if (dv.dumpEnabled) {
			if (dv.paneData == null || dv.paneData.length == 0) {
				dv.paneDumpData = null;
				return;
			}
			dv.paneDumpData = new long[dv.paneData.length][];
			for (int ip = 0; ip < dv.paneData.length; ip++) {
				long[] row = dv.paneData[ip];
				dv.paneDumpData[ip] = new long[row.length];
				for (int jp = 0; jp < row.length; jp++)
					dv.paneDumpData[ip][jp] = row[jp];
			}
		}
	}
	
	/**
	 * Builds a unique dump path in the PenReader folder of external storage, creating the folder
	 * when it is missing.
	 */
	public static String buildDumpFilename(String lang) {
		// <day>.<month>.<year>_<lang>_pane_dump[<number>].swr
		String newFilename = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/PenReader";
		File exportPath = new File(newFilename);
		if (!exportPath.exists()) {
			exportPath.mkdirs();
		}
		Calendar dateTime = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1; no part is zero-padded.
		String date = "" + dateTime.get(Calendar.DAY_OF_MONTH) + '.'
				+ (dateTime.get(Calendar.MONTH) + 1) + '.'
				+ dateTime.get(Calendar.YEAR);
		String fileBase = date + "_" + lang + "_" + "pane_dump";
		String fileEnd = "";
		File[] files = exportPath.listFiles();
		if (files != null) {
			int fileNum = -1;
			for (File f : files) {
				if (f.getName().endsWith(".swr")
						&& f.getName().startsWith(fileBase)) {
					// The unnumbered file counts as number 0.
					if (f.getName().length() == fileBase.length() + 4) { // .swr
						if (fileNum < 0)
							fileNum = 0;
						continue;
					}
					String end = f.getName().substring(fileBase.length());
					end = end.substring(0, end.length() - 4);
					Log.i("PenReader", "end of filename = " + end);
					// Whatever lies between the base and .swr must be an integer, or
					// Integer.valueOf throws NumberFormatException.
					int ifile = Integer.valueOf(end);
					if (ifile > fileNum)
						fileNum = ifile;
				}
			}
			// Next number after the highest found: no match gives no suffix, the bare file alone
			// gives suffix 1, and files numbered 1 and 3 give 4.
			fileNum++;
			if (fileNum > 0)
				fileEnd = "" + fileNum;
		}
		String filename = newFilename + "/" + fileBase + fileEnd + ".swr";
		Log.i("PenReader", "dump filename = " + filename);
		return filename;
	}
	
	public void onDumpSaved(String newFilename) { // overridden if needed
		
	}
	
	public static Object nativeLockOf(DrawInputViewBase dv) {
		return dv.nativeLock;
	}
	
	public static long[][] getPaneData(DrawInputViewBase dv) {
		return dv.paneData;
	}

	public static String getLanguage(DrawInputViewBase dv) {
		return dv.language;
	}
	
	public void onFinished() {
		
	}
	
	public final PrefixListManager getPrefixListManager() {
		return prefixListManager;
	}

	public final void setPreviewMode(int edits) {
		previewHolder.strokeWidth = edits;
	}

	public final void setPreviewEnabled(boolean enable) {
		previewHolder.setEnabled(enable);
	}

	public final void setPreviewFlag(boolean flag) {
		previewHolder.offsetEnabled = flag;
	}

	public final boolean isPreviewing() {
		return false;
	}
	
	public final View getPreviewView() {
		return previewHolder.previewView;
	}
	
	public final MegaGraphResult getMegaGraph() {
		return megaGraph;
	}

	/**
	 * A stroke counts as a gesture only when it is the first one and nothing is waiting: it must
	 * have at least 2 points, be more than 40 px wide and over 4 times wider than tall, with
	 * rightward travel no more than a tenth of its width. currentStroke must not be empty.
	 */
	public final boolean isLikelyGesture(boolean waiting) {
		if (waiting || blockRecognition || waitingSingle)
			return false;
		if (recognizedStrokes != null && recognizedStrokes.size() != 0)
			return false;
		final float WIDTH_MIN = 40;
		final float KOEF_LENGTH_MIN = 10; // length must be less than width/10
		final float KOEF_HEIGHT_MIN = 4; // width must be at least 4*height
		int strokeLength = currentStroke.size();
		float maxX = ((point) currentStroke.get(0)).x, minX = ((point) currentStroke.get(0)).x;
		float maxY = ((point) currentStroke.get(0)).y, minY = ((point) currentStroke.get(0)).y;
		float prevX = ((point) currentStroke.get(0)).x, lengthX = 0;
		float lastY = ((point) currentStroke.get(0)).y;
		boolean isGesture;
		for (int i = 1; i < strokeLength; i++) {
			float x = ((point) currentStroke.get(i)).x;
			float y = ((point) currentStroke.get(i)).y;
			// Only rightward steps add to lengthX, so a leftward swipe scores near 0.
			if (x > prevX) {
				lengthX += x - prevX;
			}
			if (x < minX)
				minX = x;
			if (x > maxX)
				maxX = x;
			if (y < minY)
				minY = y;
			if (y > maxY)
				maxY = y;

			// compare previous and current
			prevX = x;
			lastY = y;
		}

		// Example: points from x 300 to 100 within 10 px of height give width 200, lengthX 0 (at
		// most 20), 200 > 40 and 200 > 40, so it is a gesture.
		isGesture = (lengthX <= (maxX - minX) / KOEF_LENGTH_MIN);
		isGesture = isGesture && strokeLength > 1;
		isGesture = isGesture
				&& ((maxX - minX) > (maxY - minY) * KOEF_HEIGHT_MIN);
		isGesture = isGesture && (maxX - minX) > WIDTH_MIN;
		return isGesture;
	}
	
	public void onStrokeEnd() {
		
	}
	
	public float getDefaultSpacing() {
		return 0.0f;
	}
	
	public void onPrepare() {
		
	}
	
	public boolean recognizesPhrases() {
		return false;
	}
	
	public boolean keepBestAccumulated() {
		return false;
	}
	
	public String getDumpName() {
		return buildDumpFilename("En");
	}

	
	public final void resetFlags() {
		pendingRecognition = false;
		recognitionRunning = false;
		waitingSingle = false;
		cancelled = false;
		blockRecognition = false;
		finished = false;
	}

	public final void clearPending() {
		if (pendingStrokes != null)
			pendingStrokes.clear();
		if (pendingPaths != null)
			pendingPaths.clear();
	}

	/**
	 * Empties the recognized strokes and finished paths, then the native pane and the preview;
	 * pending strokes are kept.
	 */
	public final void clearAll() {
		if (recognizedStrokes != null)
			recognizedStrokes.clear();
		synchronized (pathLock) {
			if (finishedPaths != null)
				finishedPaths.clear();
		}
		clearPane();
		previewHolder.clearPreview();
	}

	/**
	 * Cancels both timers first, so no stale tick can run processStrokes after the clear.
	 */
	public final void resetAll() {
		if (updateTimer != null)
			updateTimer.cancel();
		if (recognizeTimer != null)
			recognizeTimer.cancel();
		clearAll();
		invalidate();
	}

	public void onCleared() {}
	
	public final boolean usesXShift() {
		return xShift != 0;
	}
	
	public final boolean usesPrompt() {
		return usePrompt || useWordAccumulator;
	}

	public final boolean isWordAccumulator() {
		return useWordAccumulator;
	}
	
	public DrawInputViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		enableDumpIfForced();
	}

	/**
	 * The force_dump file can only switch dumping on, never off.
	 */
	private void enableDumpIfForced() {
		String filename = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/PenReader/force_dump";
		File force = new File(filename);
		dumpEnabled |= force.exists();
	}

	/**
	 * Sets each parameter only when its option applies, so the other fields keep the values the
	 * object already had.
	 */
	public final void fillParameters(RecognizeParameters parameters) {
		parameters.pane_content = mode;
		if (useDictionary || useCursive)
			parameters.use_dict = 1;
		if (useCursive) {
			if (mode == 2
					|| mode == 1)
				parameters.use_cursive = 1;
		}
		// Prompting needs the dictionary or cursive, plus either prompt mode outside mode 0 or the
		// word accumulator.
		if ((usePrompt && mode != 0) || useWordAccumulator) {
			if (useDictionary || useCursive) {
				parameters.use_prompt = 3;
			}
		}
		if (usesXShift())
			parameters.use_x_shift = xShift;
		if (useWordAccumulator)
			parameters.use_word_accumulator = 1;
		if (useDictFunction && !dictFunctionDisabled)
			parameters.use_dict_function = 1;
		if (keepBestAccumulated())
			parameters.keep_best_accumulated = 1;
		if (recognizesPhrases())
			parameters.recognize_phrases_as_words = 1;
	}
	
	// returns whether a recognition was running and had to be stopped
	public final boolean stopRecognition() {
		boolean wasRunning;
		synchronized (strokeLock) {
			// Only a running recognition is stopped natively; recognitionRunning itself is left
			// for processStrokes to reset. The preview is always stopped.
			if (recognitionRunning) {
				wasRunning = true;
				NativeFunctionsHolder.crStopRecognition((short) 0);
			} else {
				wasRunning = false;
			}
		}
		previewHolder.stopRecognition();
		return wasRunning;
	}
	
	/**
	 * Like the three methods after it, it stops recognition, then under nativeLock rolls back the
	 * native accumulation if one was running with the word accumulator on, before editing the
	 * native word state.
	 */
	public final int setSuffixWord(char[] suffix) {
		boolean wasRunning = stopRecognition();
		synchronized (nativeLock) {
			if (wasRunning && useWordAccumulator)
				NativeFunctionsHolder.crMakeRevertAccumulation();
			return NativeFunctionsHolder.crSetSuffixWord(suffix);
		}
	}
	
	public final int setPrefixWord(char[] prefix, short spaceFlag, short isSurelyInWordBeg) {
		boolean wasRunning = stopRecognition();
		synchronized (nativeLock) {
			if (wasRunning && useWordAccumulator)
				NativeFunctionsHolder.crMakeRevertAccumulation();
			return NativeFunctionsHolder.crSetPrefixWord(prefix, spaceFlag, isSurelyInWordBeg, (short) 1);
		}
	}
	
	public final int addSymbol(char letter) {
		boolean wasRunning = stopRecognition();
		synchronized (nativeLock) {
			if (wasRunning && useWordAccumulator)
				NativeFunctionsHolder.crMakeRevertAccumulation();
			return NativeFunctionsHolder.crAddLastSymbolToWordBegs(letter, keepBestAccumulated() ? (short) 1 : (short) 0);
		}
	}
	
	public final char[] getBestSuffix() {
		boolean wasRunning = stopRecognition();
		synchronized (nativeLock) {
			if (wasRunning && useWordAccumulator)
				NativeFunctionsHolder.crMakeRevertAccumulation();
			return NativeFunctionsHolder.crGetBestSuffix();
		}
	}
	
	/**
	 * Rolls back accumulation whenever a recognition was running, whatever the accumulator
	 * setting, then clears the native pane and paneData.
	 */
	private int clearPane() {
		boolean wasRunning = stopRecognition();
		synchronized (nativeLock) {
			if (wasRunning)
				NativeFunctionsHolder.crMakeRevertAccumulation();
			int result = NativeFunctionsHolder.crClearPane((short) 0);
			paneData = null;
			return result;
		}
	}
	
	/**
	 * Writes the snapshot taken by copyPaneData, calls the onDumpSaved hook and shows a toast; a
	 * missing native method is ignored. The snapshot is always dropped afterwards, so each one is
	 * written at most once.
	 */
	public final void dumpPane() {
		if (!dumpEnabled)
			return;
		String filename = getDumpName();
		long[][] paneDataCopy = paneDumpData;
		if (paneDataCopy != null && paneDataCopy.length > 0) {
			try {
				NativeFunctionsHolder.crDumpPane(paneDataCopy, filename);
				
				onDumpSaved(filename);
				
				Toast.makeText(context,
						"!!!Warning pane dump renamed, filepath is: " + filename,
						Toast.LENGTH_LONG).show();
			} catch (UnsatisfiedLinkError e) {
				;
			}
		}
		paneDumpData = null;
	}

	public static List getFinishedPaths(DrawInputViewBase dv) {
		return dv.finishedPaths;
	}
	
	public static List getPendingPaths(DrawInputViewBase dv) {
		return dv.pendingPaths;
	}

	public static recognizeInPositionsResult[] getPositionResultsOf(DrawInputViewBase dv) {
		return null;
	}
	
	public static MegaGraphResult getMegaGraphOf(DrawInputViewBase dv) {
		return dv.megaGraph;
	}
	
	public static int getCursorStart(DrawInputViewBase dv) {
		return dv.cursorStart;
	}
	
	public static int getCursorEnd(DrawInputViewBase dv) {
		return dv.cursorEnd;
	}

	/**
	 * Initializes on first draw, then paints finished and pending paths faded by age and the
	 * current path at full colour, all under pathLock so lists can't change mid-draw.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!initialized) {
			initPaint();
			initialized = true;
		}
		canvas.drawColor(backgroundColor);

		strokePaint.setStrokeWidth(strokeWidth);
		synchronized (pathLock) {
			int totalStrokeN = 0;
			int finishedSize = finishedPaths != null ? finishedPaths.size() : 0;
			int pendingSize = pendingPaths != null ? pendingPaths.size() : 0;
			if (finishedPaths != null) {
				for (int i = 0; i < finishedSize; i++) {
					int strokeNum = totalStrokeN;
					// The total counts the current stroke too, so the newest finished stroke lands
					// one step from full opacity: with 2 finished and no pending, stroke 1 gets
					// 0.667 and stroke 0 gets 0.466.
					strokePaint.setColor(fadeColor(strokeNum, finishedSize + pendingSize + 1));
					canvas.drawPath((Path) finishedPaths.get(i), strokePaint);
					totalStrokeN++;
				}
			}
			if (pendingPaths != null) {
				for (int i = 0; i < pendingSize; i++) {
					int strokeNum = totalStrokeN;
					strokePaint.setColor(fadeColor(strokeNum, finishedSize + pendingSize + 1));
					canvas.drawPath((Path) pendingPaths.get(i), strokePaint);
					totalStrokeN++;
				}
			}
			// current stroke
			strokePaint.setColor(fadeColor(-1, finishedSize + pendingSize + 1));
			// Null once finishStroke has moved the path into a list, so it is never drawn twice.
			if (activePath != null)
				canvas.drawPath(activePath, strokePaint);
		}
	}
	
}
