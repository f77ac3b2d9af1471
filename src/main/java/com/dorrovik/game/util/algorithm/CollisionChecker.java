package com.dorrovik.game.util.algorithm;

import android.graphics.PointF;

import com.dorrovik.game.entity.shape.RectangularShape;

/**
 * Axis-aligned rectangle tests in scene coordinates (y grows downwards). Rectangles are given as
 * left, top, right, bottom; touching edges do not count as overlap.
 */
public class CollisionChecker {

	public static boolean checkAxisAlignedRectangleCollision(final float pLeftA, final float pTopA, final float pRightA,
			final float pBottomA, final float pLeftB, final float pTopB, final float pRightB, final float pBottomB) {
		// A spans 0..10 and B 5..15 on x: 0 < 15 and 5 < 10, so they overlap there; right 10
		// against left 10 would not.
		return pLeftA < pRightB && pLeftB < pRightA && pTopA < pBottomB && pTopB < pBottomA;
	}

	/**
	 * Writes the centre of the overlap of two rectangles that collide into pOut.
	 */
	public static void computeAxisAlignedRectangleIntersectPoint(final float pLeftA, final float pTopA,
			final float pRightA, final float pBottomA, final float pLeftB, final float pTopB, final float pRightB,
			final float pBottomB, final PointF pOut) {
		// A 0..10 and B 5..15 give x = (5 + 10) / 2 = 7.5.
		pOut.x = (Math.max(pLeftA, pLeftB) + Math.min(pRightA, pRightB)) / 2;
		pOut.y = (Math.max(pTopA, pTopB) + Math.min(pBottomA, pBottomB)) / 2;
	}

	/**
	 * Whether the point lies in the shape's width by height rectangle centred on its position.
	 * Rotation and scale are ignored.
	 */
	public static boolean contains(final RectangularShape pShape, final float pX, final float pY) {
		// Edges are inclusive here, unlike the strict rectangle test.
		final float halfWidth = pShape.getWidth() / 2;
		final float halfHeight = pShape.getHeight() / 2;
		// A 40 wide shape at x 100 spans 80 to 120, both included.
		return pX >= pShape.getX() - halfWidth && pX <= pShape.getX() + halfWidth
				&& pY >= pShape.getY() - halfHeight && pY <= pShape.getY() + halfHeight;
	}
}
