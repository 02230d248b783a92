/*
 * Checks Geometry.isPointInQuadrilateral and isPointInTriangle against an independent rule. margin
 * gives a point's least signed distance to the edges of a convex polygon, which is positive inside
 * when the corners run clockwise on screen. 3000 seeded random points, spread over a square
 * slightly larger than the 320 px width, are checked against one slot of each style. Points within
 * 0.05 px of an edge are skipped, since rounding could put them on either side, and each slot must
 * also get more than 500 inside points, so the inside case is really tested.
 */
package com.am.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Random;

/** The overlay's point-in-slot rule on the slots of styles 13 and 17 at a 320 px width. */
public class GeometryTest {

	/** Least signed distance from (x, y) to the edges of convex polygon xy, taken in screen order; positive inside. */
	static double margin(double[] xy, double x, double y) {
		double least = Double.MAX_VALUE;
		for (int i = 0; i < xy.length; i += 2) {
			// Edge i runs from corner i to the next corner, and the modulo joins the last corner
			// back to the first.
			double ax = xy[i], ay = xy[i + 1], bx = xy[(i + 2) % xy.length], by = xy[(i + 3) % xy.length];
			// The cross product of the edge with the point's offset, divided by the edge's length,
			// is the signed distance. For example, for the edge (0,0) to (320,0) and the point
			// (10, 5), (320·5 − 0·10) / 320 = 5, which is positive because screen y grows downward
			// into the slot.
			least = Math.min(least, ((bx - ax) * (y - ay) - (by - ay) * (x - ax)) / Math.hypot(bx - ax, by - ay));
		}
		return least;
	}

	/**
	 * Corner i of a flat x, y array becomes a Point.
	 */
	static Point corner(double[] xy, int i) {
		return new Point(xy[2 * i], xy[2 * i + 1]);
	}

	@Test
	public void randomPointsInsideASlotAnswerTrueAndOutsideFalse() {
		// The corners run clockwise on screen: (0,0), (121.6,0), (160,160), (0,192), since 320 ×
		// 1.9 / 5 = 121.6.
		double[] slot1Of13 = { 0, 0, 320 * 1.9 / 5, 0, 160, 160, 0, 192 };
		// A triangle (0,0), (320,0), (2,165), since 320 × 0.5 + 5 = 165.
		double[] slot1Of17 = { 0, 0, 320, 0, 2, 320 * 0.5 + 5 };
		// Seed 13 makes the points the same on every run.
		Random random = new Random(13);
		int[] inside = new int[2];
		for (int i = 0; i < 3000; i++) {
			// x and y each range from −10 to 330, so points fall on both sides of every edge.
			double x = random.nextDouble() * 340 - 10, y = random.nextDouble() * 340 - 10;
			Point p = new Point(x, y);
			double m = margin(slot1Of13, x, y);
			if (Math.abs(m) > 0.05) {
				assertEquals(x + "," + y, m > 0, Geometry.isPointInQuadrilateral(corner(slot1Of13, 0), corner(slot1Of13, 1),
						corner(slot1Of13, 2), corner(slot1Of13, 3), p));
				inside[0] += m > 0 ? 1 : 0;
			}
			m = margin(slot1Of17, x, y);
			if (Math.abs(m) > 0.05) {
				assertEquals(x + "," + y, m > 0, Geometry.isPointInTriangle(corner(slot1Of17, 0), corner(slot1Of17, 1),
						corner(slot1Of17, 2), p));
				inside[1] += m > 0 ? 1 : 0;
			}
		}
		// Guards against a sample where almost every point lands outside, in which case the
		// comparisons above would pass without testing the inside case.
		assertTrue(inside[0] > 500 && inside[1] > 500);
	}
}
