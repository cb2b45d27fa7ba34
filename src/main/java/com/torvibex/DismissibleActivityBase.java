/*
 * Shows a short message as its own activity, standing in for a toast, and routes a click on it to
 * a listener chosen by integer id. Callers first get an id from allocateId, which stores fresh
 * state in the shared toastStates map, then register a listener with setListener, then call
 * launch. launch writes the message, id and optional context into the intent, finishes every
 * tracked instance and starts the new one. onCreate reads those extras back, and an id with no
 * state sends the user to the app's launch screen instead.
 */
package com.torvibex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.oup.elt.peu4e.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DismissibleActivityBase
extends Activity
implements View.OnClickListener {
	/**
	 * Each instance adds itself here when constructed. The references are weak so finished
	 * activities can still be collected, and the list is cleared only by finishAll. Access is
	 * guarded by locking the list itself.
	 */
	public static final List<WeakReference<DismissibleActivityBase>> activeActivities = new ArrayList<WeakReference<DismissibleActivityBase>>();
	public static final Map<Integer, ToastState> toastStates = new HashMap<Integer, ToastState>();
	/**
	 * Read and advanced only inside allocateId while toastStates is locked, so ids count up from 0
	 * without repeats.
	 */
	public static int nextToastId = 0;

	/**
	 * Fades out the toast_frame view of a ClickableToast and finishes that activity once the fade
	 * ends. The weak reference makes both steps do nothing if the activity has already been
	 * collected.
	 */
	static class ToastAnimator
	implements Runnable, Animation.AnimationListener {
		public final WeakReference<ClickableToast> toastRef;

		public ToastAnimator(ClickableToast act) {
			toastRef = new WeakReference<ClickableToast>(act);
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			ClickableToast act = toastRef.get();
			if (act != null) {
				View frame = act.findViewById(R.id.toast_frame);
				// The frame is hidden before finish so it stays hidden once the disappear
				// animation releases it.
				frame.setVisibility(View.GONE);
				act.finish();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void run() {
			ClickableToast act = toastRef.get();
			if (act != null) {
				Animation anim = AnimationUtils.loadAnimation(act, R.anim.toast_disappear);
				// Registering this object means onAnimationEnd above runs when the fade completes.
				anim.setAnimationListener(this);

				View frame = act.findViewById(R.id.toast_frame);
				frame.startAnimation(anim);
			}
		}
	}

	static class ToastState {
		/**
		 * This is a weak reference, so the listener can be collected; getListener then returns
		 * null and a click only closes the toast.
		 */
		public WeakReference<ToastClickListener> listener = null;
		public int shownCount = 0;

		public ToastState() {}
	}

	public interface ToastClickListener {
		public void onToastClicked(int toastId, Serializable argument);
	}

	public int toastId;
	public Serializable context = null;
	public String message;
	public int duration;

	public DismissibleActivityBase() {
		synchronized (DismissibleActivityBase.activeActivities) {
			DismissibleActivityBase.activeActivities.add(new WeakReference<DismissibleActivityBase>(this));
		}
	}

	/**
	 * The post-increment compares the old count, so the calls that see 0 and 1 return true and
	 * every later call returns false. The first two shows of an id therefore run longer. An id
	 * never allocated throws.
	 */
	public final boolean shouldShowLonger() {
		synchronized (DismissibleActivityBase.toastStates) {
			ToastState ts = DismissibleActivityBase.toastStates.get(toastId);
			if (ts == null) {
				throw new RuntimeException("Clickable toast id not found.");
			}

			if (ts.shownCount++ < 2) {
				return true;
			}

			return false;
		}
	}

	public static void finishAll() {
		synchronized (DismissibleActivityBase.activeActivities) {
			for (WeakReference<DismissibleActivityBase> act : DismissibleActivityBase.activeActivities) {
				DismissibleActivityBase dact = act.get();
				if (dact != null) {
					dact.finish();
				}
			}
			DismissibleActivityBase.activeActivities.clear();
		}
	}

	/**
	 * Needs an id from allocateId, otherwise it throws. A second call for the same id replaces the
	 * earlier listener.
	 */
	public static void setListener(int id, ToastClickListener listener) {
		synchronized (DismissibleActivityBase.toastStates) {
			ToastState ts = DismissibleActivityBase.toastStates.get(id);
			if (ts == null) {
				throw new RuntimeException("Clickable toast id not found.");
			}
			ts.listener = new WeakReference<ToastClickListener>(listener);
		}
	}

	public static void launch(Context act, Intent intent, int id, String message, Serializable context) {
		intent.putExtra("EXTRA_STRING", message);
		intent.putExtra("EXTRA_TOAST_ID", id);
		if (context != null) {
			intent.putExtra("EXTRA_CONTEXT", context);
		}

		// NEW_TASK allows a non-activity Context to start the activity. setFlags replaces any
		// flags the caller already put on the intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

		// Finishing the tracked instances first means a new toast replaces any that is still
		// showing.
		finishAll();

		act.startActivity(intent);
	}

	public static int allocateId() {
		synchronized (DismissibleActivityBase.toastStates) {
			DismissibleActivityBase.toastStates.put(nextToastId, new ToastState());
			return nextToastId++;
		}
	}

	/**
	 * Expects toastId to have an entry in toastStates, which onCreate checks before anything else
	 * runs.
	 */
	public ToastClickListener getListener() {
		synchronized (DismissibleActivityBase.toastStates) {
			ToastState ts = DismissibleActivityBase.toastStates.get(toastId);
			WeakReference<ToastClickListener> listenerRef = ts.listener;
			if (listenerRef != null) {
				return listenerRef.get();
			}
			return null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Falls back to -1 when the extra is absent, and the containsKey test below then decides.
		toastId = intent.getIntExtra("EXTRA_TOAST_ID", -1);
		// This reads the map without its lock. The early return only leaves this method, so
		// subclasses must repeat the check after calling super.onCreate.
		if (!DismissibleActivityBase.toastStates.containsKey(toastId)) {
			Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
			i = i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
			return;
		}

		message = intent.getStringExtra("EXTRA_STRING");
		if (intent.hasExtra("EXTRA_CONTEXT")) {
			context = intent.getSerializableExtra("EXTRA_CONTEXT");
		}

		// Every create counts as a show, even when EXTRA_DURATION overrides the result. For
		// example, the third launch of one id gets 2000 ms unless the intent sets its own
		// duration.
		boolean shouldShowLonger = shouldShowLonger();
		duration = intent.getIntExtra("EXTRA_DURATION", shouldShowLonger ? 4000 : 2000);
	}

	@Override
	public void onClick(View v) {
		ToastClickListener listener = getListener();

		// The listener is fetched before finish and called after it, with this toast's id and a
		// context that is null if none was passed.
		finish();

		if (listener != null) {
			listener.onToastClicked(toastId, context);
		}
	}
}
