/*
 * Sorts a touch gesture into a horizontal swipe or a vertical scroll and keeps its progress in
 * public fields. resetGesture arms the state machine. trackDrag decides the direction on its first
 * call after that and then follows the finger. handleSwipeEnd reports a long enough horizontal
 * move to the filling listener. onInterceptTouchEvent passes two-finger events to the scale
 * detector and other events to the gesture detector, and takes over the gesture on release once a
 * swipe has run. The listener fields are declared with this class's interfaces but are cast to
 * TranslationSwipeFragment types when used.
 */
package com.evrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationSwipeFragment;

public class SwitcherLayout extends LinearLayout
{
    public interface FillingListener
    {
    }

    public interface PinchToZoomListener
    {
        void applyPinchScale(float scale);

        void beginPinch();
    }

    /**
     * This is 100 dp in pixels, computed once when the class loads from the application's display
     * metrics, so LaunchApplication.instance must be set by then. At a density of 2 it is 200
     * pixels.
     */
    public static final int swipeThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, LaunchApplication.instance.getResources().getDisplayMetrics());
    
	/**
	 * Gesture states are bit flags tested with &. GESTURE_NONE matches neither scroll flag, so
	 * trackDrag does nothing until resetGesture has moved the state to GESTURE_START.
	 */
	private final static int GESTURE_NONE 			= 0x0;	
	private final static int GESTURE_START 			= 0x1;
	private final static int GESTURE_SCROLL_VERT 	= 0x20;	
	private final static int GESTURE_SCROLL_HORZ 	= 0x40;
	
	/**
	 * These give the sign of the drag. trackDrag measures last minus current x, so a finger moving
	 * left gives a positive delta and DIRECTION_FORVARD.
	 */
	private static final int DIRECTION_FORVARD = 1;
	private static final int DIRECTION_BACKWARD = -1;
	private static final int DIRECTION_STOP = 0;
	
	public ScaleGestureDetector scaleDetector;
	public GestureDetector gestureDetector;
	public FillingListener fillingListener;
    public PinchToZoomListener pinchToZoomListener;

    
    public int gestureState = GESTURE_NONE;
    public boolean swiping;

	public int lastDeltaX;
	/**
	 * Horizontal distance from the reference event to the current one. trackDrag refreshes it, and
	 * handleSwipeEnd passes it to onSwipe before clearing it.
	 */
	public int dragDeltaX;
	public int dragDirection;

	public boolean consumed;
    /**
     * Vertical scroll position, kept between 0 and 420 by trackDrag. startScrollY holds its value
     * from when the gesture was classified, so each move is applied from that base.
     */
    public int scrollOffset = 0;
    public int startScrollY;

    public SwitcherLayout(Context context)
    {
        super(context);
    }

	public SwitcherLayout(Context context, AttributeSet attributes)
	{
		super(context, attributes);
	}

    public void notifyPinchStart() {
        if (this.pinchToZoomListener != null) {
            ((TranslationSwipeFragment.FontPinchListener) this.pinchToZoomListener).beginPinch();
        }
    }

    public void notifyPinchScale(float scale) {
        if (this.pinchToZoomListener != null) {
            ((TranslationSwipeFragment.FontPinchListener) this.pinchToZoomListener).applyPinchScale(scale);
        }
    }

	public void hideSwipeHint()
	{
        // Hides the fragment's zoom layout when a pinch listener is set and the fragment has one.
        if (this.pinchToZoomListener != null && TranslationSwipeFragment.getZoomLayoutOf(((TranslationSwipeFragment.FontPinchListener) this.pinchToZoomListener).fragment) != null) {
            TranslationSwipeFragment.getZoomLayoutOf(((TranslationSwipeFragment.FontPinchListener) this.pinchToZoomListener).fragment).setVisibility(View.GONE);
        }
	}

	/**
	 * The event is not read. The state is set so that the next trackDrag call classifies the
	 * gesture afresh, and the swipe flags are cleared.
	 */
	public void resetGesture(MotionEvent event)
	{		
		gestureState = GESTURE_START;		
		dragDeltaX=0;
		consumed = false;
		swiping = false;		
	}
	
	/**
	 * Here deltaX is current minus last x, the opposite sign to trackDrag. For example, with a
	 * threshold of 200, a move from x 300 to x 50 gives a deltaX of -250. If the vertical move is
	 * under 250, onSwipe gets true, for a leftward move, along with the tracked dragDeltaX.
	 */
	public void handleSwipeEnd(MotionEvent lastEvent, MotionEvent curretEvent, float velocityX, float velocityY)
	{
		int deltaX =  (int)curretEvent.getX() - (int)lastEvent.getX();
		int abs_X = Math.abs(deltaX);		
		int abs_Y = Math.abs((int)curretEvent.getY() - (int)lastEvent.getY());
		
		if (abs_X >= swipeThreshold && abs_X > abs_Y)
		{
			//scrolled deep enough
			if (fillingListener != null)
            {
			    ((TranslationSwipeFragment.SwipeFillingHandler) fillingListener).onSwipe(deltaX <= 0, dragDeltaX);
			}

			dragDeltaX = 0;
		}
	}
	
	/**
	 * On the first call after resetGesture, the gesture is horizontal when the x move is at least
	 * twice the y move. Moves of 30 and 10 pixels give horizontal; 15 and 10 give vertical. Only
	 * later calls in the horizontal state set swiping.
	 */
	public void trackDrag(MotionEvent lastEvent, MotionEvent curretEvent, float dx, float dy)
    {
        int deltaX = (int) lastEvent.getX() - (int) curretEvent.getX();
        int deltaY = (int) lastEvent.getY() - (int) curretEvent.getY();

        if (gestureState == GESTURE_START)
        {
            int scrollX = Math.abs(deltaX);
            int scrollY = Math.abs(deltaY);
            startScrollY = scrollOffset;
            lastDeltaX = 0;
            dragDirection = DIRECTION_STOP;
            if (scrollX >= scrollY * 2)
            {
                gestureState = GESTURE_SCROLL_HORZ;
                dragDeltaX = deltaX;
            }
            else
            {
                gestureState = GESTURE_SCROLL_VERT;
            }
        }
        else if ((gestureState & GESTURE_SCROLL_HORZ) != 0)
        {
            dragDeltaX = deltaX;
            if (dragDeltaX != 0)
            {
                int ddx = dragDeltaX > 0 ? DIRECTION_FORVARD : DIRECTION_BACKWARD;
                if (ddx != dragDirection)
                {
                    dragDirection = ddx;
                }
            }
            lastDeltaX = deltaX;
            swiping = true;
        }

        // This is a separate if, so the classifying call already applies a vertical move. deltaY
        // is last minus current y, so moving the finger up raises the offset. From a base of 400,
        // a delta of 50 would give 450, which is clamped to 420.
        if ((gestureState & GESTURE_SCROLL_VERT) != 0)
        {
            scrollOffset = startScrollY + deltaY;

            // keep the vertical offset within 0..420
            if (scrollOffset < 0)
                scrollOffset = 0;
            else
            {
                if (scrollOffset > 420)
                {
                    scrollOffset = 420;
                }
            }
        }
    }
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) 
	{
		// Two-finger events go to the scale detector only, and interception is left to the
		// superclass.
		if(event.getPointerCount() == 2 && scaleDetector != null)
		{
			scaleDetector.onTouchEvent(event);			
			return super.onInterceptTouchEvent(event);
		}
		
		switch (event.getAction())
		{
		// The gesture detector sees the release before consumed and swiping are read, so any state
		// its callbacks set is already in effect. Returning true takes the gesture from the
		// children; otherwise the layout's own onTouchEvent result decides.
		case MotionEvent.ACTION_UP:	
            if (gestureDetector != null)
            {
            	gestureDetector.onTouchEvent(event);
            }

			if (consumed)
			{
				return true;
			}

	        if(swiping)
	        {
	        	return true;	        	
	        }
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_DOWN:
            if (gestureDetector != null)
            {
            	gestureDetector.onTouchEvent(event);
            }
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_MOVE:
	        if (gestureDetector != null)
	        {
	        	gestureDetector.onTouchEvent(event);
	        }
	        return super.onTouchEvent(event);
		// Cancel clears swiping and falls out of the switch. The gesture detector is then given
		// the event once more below, and the result comes from super.onTouchEvent; actions not
		// listed reach the same code.
		case MotionEvent.ACTION_CANCEL:
	        if (gestureDetector != null)
	        {
	        	gestureDetector.onTouchEvent(event);
	        }	        
	        swiping = false;
	        super.onTouchEvent(event);
		}			
		if (gestureDetector != null && gestureDetector.onTouchEvent(event))
		{
			return super.onTouchEvent(event);
		}
		
		return super.onTouchEvent(event);
	}

	
	public void setFillingListener(FillingListener fillingListener)
	{
		this.fillingListener = fillingListener;
	}
	
	
	public void setGestureDetector(GestureDetector gestureDetector)
	{
		this.gestureDetector = gestureDetector;
	}

    public void setPinchToZoomListener(PinchToZoomListener pinchToZoomListener)
    {
        this.pinchToZoomListener = pinchToZoomListener;
    }

	public void setScaleGestureDetector(ScaleGestureDetector scaleGestureDetector)
	{
		scaleDetector = scaleGestureDetector;
	}

}
