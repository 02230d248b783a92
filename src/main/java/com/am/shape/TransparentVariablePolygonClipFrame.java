/*
 * A FrameLayout that clips its drawing to a polygon of three to six vertices, with one constructor
 * per count. Each constructor copies its Points into float fields and records the count in
 * sideCount. onDraw joins vertices 1 to sideCount, fills the shape against the square from 0 to
 * size, and clips the canvas to the resulting outline. Fields past the chosen count stay zero and
 * are not read.
 */
package com.am.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.widget.FrameLayout;

public class TransparentVariablePolygonClipFrame extends FrameLayout {
	float x1, x2, x3, x4, x5, x6, y1, y2, y3, y4, y5, y6;
	Paint paint;
	int size;
	/**
	 * Each constructor sets this explicitly to its own vertex count.
	 */
	int sideCount = 3;

	public TransparentVariablePolygonClipFrame(Context context, int size, Point a, Point b, Point c) {
		super(context);
		// Of the four constructors, only this one makes the background transparent.
		setBackgroundColor(Color.TRANSPARENT);
		this.sideCount = 3;
		// The Points are read only here, so moving a Point later with setLocation does not change
		// the frame.
		this.x1 = (float) a.getX();
		this.y1 = (float) a.getY();
		this.x2 = (float) b.getX();
		this.y2 = (float) b.getY();
		this.x3 = (float) c.getX();
		this.y3 = (float) c.getY();
		this.size = size;
		this.paint = new Paint();
	}

	public TransparentVariablePolygonClipFrame(Context context, int size, Point a, Point b, Point c, Point d) {
		super(context);
		this.sideCount = 4;
		this.x1 = (float) a.getX();
		this.y1 = (float) a.getY();
		this.x2 = (float) b.getX();
		this.y2 = (float) b.getY();
		this.x3 = (float) c.getX();
		this.y3 = (float) c.getY();
		this.x4 = (float) d.getX();
		this.y4 = (float) d.getY();
		this.size = size;
		this.paint = new Paint();
	}

	public TransparentVariablePolygonClipFrame(Context context, int size, Point a, Point b, Point c, Point d, Point e) {
		super(context);
		this.sideCount = 5;
		this.x1 = (float) a.getX();
		this.y1 = (float) a.getY();
		this.x2 = (float) b.getX();
		this.y2 = (float) b.getY();
		this.x3 = (float) c.getX();
		this.y3 = (float) c.getY();
		this.x4 = (float) d.getX();
		this.y4 = (float) d.getY();
		this.x5 = (float) e.getX();
		this.y5 = (float) e.getY();
		this.size = size;
		this.paint = new Paint();
	}

	public TransparentVariablePolygonClipFrame(Context context, int size, Point a, Point b, Point c, Point d, Point e, Point f) {
		super(context);
		this.sideCount = 6;
		this.x1 = (float) a.getX();
		this.y1 = (float) a.getY();
		this.x2 = (float) b.getX();
		this.y2 = (float) b.getY();
		this.x3 = (float) c.getX();
		this.y3 = (float) c.getY();
		this.x4 = (float) d.getX();
		this.y4 = (float) d.getY();
		this.x5 = (float) e.getX();
		this.y5 = (float) e.getY();
		this.x6 = (float) f.getX();
		this.y6 = (float) f.getY();
		this.size = size;
		this.paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// These are rebuilt on each draw, so the clip always follows the current field values.
		Region region = new Region();
		Path path = new Path();
		if (this.sideCount == 3) {
			path.moveTo(this.x1, this.y1);
			path.lineTo(this.x2, this.y2);
			path.lineTo(this.x3, this.y3);
		} else if (this.sideCount == 4) {
			path.moveTo(this.x1, this.y1);
			path.lineTo(this.x2, this.y2);
			path.lineTo(this.x3, this.y3);
			path.lineTo(this.x4, this.y4);

		} else if (this.sideCount == 5) {
			path.moveTo(this.x1, this.y1);
			path.lineTo(this.x2, this.y2);
			path.lineTo(this.x3, this.y3);
			path.lineTo(this.x4, this.y4);
			path.lineTo(this.x5, this.y5);
		} else if (this.sideCount == 6) {
			path.moveTo(this.x1, this.y1);
			path.lineTo(this.x2, this.y2);
			path.lineTo(this.x3, this.y3);
			path.lineTo(this.x4, this.y4);
			path.lineTo(this.x5, this.y5);
			path.lineTo(this.x6, this.y6);
		}

		// With size 100 and vertices (0,0), (100,0), (100,100), (0,100), (-20,50), the fifth
		// vertex lies outside the bounds, so the region becomes just the 100 by 100 square.
		region.setPath(path, new Region(0, 0, this.size, this.size));
		// clipPath is not undone here, so later drawing on this canvas in the same pass stays
		// inside the outline.
		canvas.clipPath(region.getBoundaryPath());
	}
}
