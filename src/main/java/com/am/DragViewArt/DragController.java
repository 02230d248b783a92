package com.am.DragViewArt;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a view inside its DragLayer with the finger. The layer passes every touch event it sees
 * to onTouchEvent; startDrag, called while the finger is down, makes the rest of that gesture
 * move the view by the finger's offset from where it went down.
 */
public class DragController {
	/** Passed as startDrag's dragAction; the controller has a single kind of drag. */
	public static final int DRAG_FLAGS = 0;

	private DragLayer dragLayer;
	private View dragView;
	/** Where the last ACTION_DOWN the layer saw was, in the layer's coordinates. */
	private float downX;
	private float downY;
	/** The dragged view's translation when the drag started. */
	private float startX;
	private float startY;

	public DragController(Context context) {
	}

	/** The layer whose bounds keep the dragged view in. */
	public void setDragLayer(DragLayer layer) {
		dragLayer = layer;
	}

	/**
	 * Starts dragging v from the current touch's down point. source, dragInfo and dragAction are
	 * accepted for the callers and not used: the layer set by setDragLayer holds the view.
	 */
	public void startDrag(View v, DragLayer source, Object dragInfo, int dragAction) {
		dragView = v;
		startX = v.getTranslationX();
		startY = v.getTranslationY();
	}

	/**
	 * Takes an event in the layer's coordinates. Returns true if it belongs to a drag; UP and
	 * CANCEL end the drag. A DOWN records where the finger went down; it is taken only by a drag
	 * started before it.
	 */
	boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			return dragView != null;
		}
		if (dragView == null) {
			return false;
		}
		if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
			dragView.setTranslationX(clamp(startX + ev.getX() - downX, -dragView.getLeft(), dragLayer.getWidth() - dragView.getRight()));
			dragView.setTranslationY(clamp(startY + ev.getY() - downY, -dragView.getTop(), dragLayer.getHeight() - dragView.getBottom()));
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			dragView = null;
		}
		return true;
	}

	/** Limits value to [min, max]; min wins when the view is larger than the layer. */
	private static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(value, max));
	}
}
