package com.am.DragViewArt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds draggable views. It shows every touch event to its DragController and, while a drag is
 * on, takes the gesture from its children so the controller can move the dragged view.
 */
public class DragLayer extends FrameLayout {
	private DragController dragController;

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragController(DragController controller) {
		dragController = controller;
	}

	/** Views added without parameters keep their own size, so they can move inside the layer. */
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragController != null && dragController.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragController != null && dragController.onTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
