/*
 * Checks two geometry rules the game builds on: axis-aligned rectangles given by four coordinates
 * collide only when they overlap on both axes, and a sprite's touch area is its size centred on
 * its position.
 */
package com.dorrovik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.dorrovik.game.entity.sprite.Sprite;
import com.dorrovik.game.util.algorithm.CollisionChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollisionCheckerTest {

	@Test
	public void rectanglesOverlapOnlyOnBothAxes() {
		assertTrue(CollisionChecker.checkAxisAlignedRectangleCollision(0, 0, 10, 10, 5, 6, 20, 20));
		assertTrue(CollisionChecker.checkAxisAlignedRectangleCollision(0, 0, 100, 100, 40, 40, 50, 50));
		// Touching edges do not count: the second rectangle starts at x 10, exactly where the
		// first one ends.
		assertFalse(CollisionChecker.checkAxisAlignedRectangleCollision(0, 0, 10, 10, 10, 0, 20, 10));
		assertFalse(CollisionChecker.checkAxisAlignedRectangleCollision(0, 0, 10, 10, 5, 11, 20, 20));

		final PointF point = new PointF();
		// The intersect point is the centre of the overlap: x runs from 5 to 10, giving 7.5, and y
		// runs from 6 to 10, giving 8.
		CollisionChecker.computeAxisAlignedRectangleIntersectPoint(0, 0, 10, 10, 5, 6, 20, 20, point);
		assertEquals(7.5f, point.x, 0);
		assertEquals(8f, point.y, 0);
	}

	@Test
	public void containsUsesTheSizeCentredOnThePosition() {
		// A 40 by 20 sprite at (100, 200) reaches 20 to each side and 10 up and down, so points 21
		// and 11 away fall outside.
		final Sprite button = new Sprite(100, 200, 40, 20, null);
		assertTrue(button.contains(100, 200));
		assertTrue(button.contains(81, 191));
		assertTrue(button.contains(119, 209));
		assertFalse(button.contains(79, 200));
		assertFalse(button.contains(100, 211));
	}
}
