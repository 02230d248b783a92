/*
 * Plane geometry on Point, used for point-in-polygon tests that add up the angles a point makes
 * between consecutive vertices and compare the sum with 360 degrees.
 */
package com.am.shape;

public class Geometry {
	/**
	 * Euclidean length; for example, (0,0) to (3,4) gives sqrt(9 + 16) = 5.
	 */
	public static double distance(Point p1, Point p2) {
		return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
	}

	public static double dotProduct(Point p1, Point p2, Point p3, Point p4) {
		return (p2.x - p1.x) * (p4.x - p3.x) + (p2.y - p1.y) * (p4.y - p3.y);
	}

	/**
	 * Degrees between the vectors p1 to p2 and p3 to p4, from 0 to 180; vectors (1,0) and (0,1)
	 * give acos(0) = 90, and a zero-length vector yields NaN.
	 */
	public static double angleBetween(Point p1, Point p2, Point p3, Point p4) {
		return (180 / Math.PI) * Math.acos(dotProduct(p1, p2, p3, p4) / distance(p1, p2) / distance(p3, p4));
	}

	public static Boolean isPointInTriangle(Point x, Point y, Point z, Point p) {
		// Inside, the angles from p to each vertex pair sum to 360, up to rounding; a NaN angle makes
		// this false.
		if (Math.abs(angleBetween(p, x, p, y) + angleBetween(p, y, p, z) + angleBetween(p, z, p, x) - 360) < 1e-6) {
			return true;
		}
		return false;
	}

	/**
	 * The same test with four vertices taken in order: for the square (0,0), (2,0), (2,2), (0,2)
	 * and p = (1,1), each angle is 90, the sum is 360, and the result is true.
	 */
	public static Boolean isPointInQuadrilateral(Point a, Point b, Point c, Point d, Point p) {
		if (Math.abs(angleBetween(p, a, p, b) + angleBetween(p, b, p, c) + angleBetween(p, c, p, d) + angleBetween(p, d, p, a) - 360) < 1e-6) {
			return true;
		}
		return false;
	}

	public static Boolean isPointInPentagon(Point a, Point b, Point c, Point d, Point e, Point p) {
		if (Math.abs(angleBetween(p, a, p, b) + angleBetween(p, b, p, c) + angleBetween(p, c, p, d) + angleBetween(p, d, p, e) + angleBetween(p, e, p, a) - 360) < 1e-6) {
			return true;
		}
		return false;
	}

	public static Boolean isPointInHexagon(Point a, Point b, Point c, Point d, Point e, Point f, Point p) {
		if (Math.abs(angleBetween(p, a, p, b) + angleBetween(p, b, p, c) + angleBetween(p, c, p, d) + angleBetween(p, d, p, e) + angleBetween(p, e, p, f) + angleBetween(p, f, p, a) - 360) < 1e-6) {
			return true;
		}
		return false;
	}
}
