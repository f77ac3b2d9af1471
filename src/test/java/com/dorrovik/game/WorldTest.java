package com.dorrovik.game;

import static org.junit.Assert.assertEquals;

import com.dorrovik.game.physics.IContactListener;
import com.dorrovik.game.physics.World;
import com.dorrovik.game.physics.body.Body;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The world moves its bodies and reports them to the game, which destroys those that leave. */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {

	@Test
	public void listenerMayDestroyEveryBodyThatLeavesTheBounds() {
		final World world = new World(0, 0, 100, 100);
		final List<Body> left = new ArrayList<Body>();
		world.setContact(new IContactListener() {
			@Override
			public boolean onCollision(final Body pBodyA, final Body pBodyB, final float pX, final float pY) {
				return false;
			}

			@Override
			public void onOutOfBounds(final Body pBody) {
				left.add(pBody);
				// The body is destroyed from inside the callback while the world is still going
				// through its bodies; each body must still be reported once, in creation order.
				world.destroyBody(pBody);
			}
		});
		// bodies with no work area are never inside the bounds
		final Body first = world.createBody();
		final Body second = world.createBody();
		final Body third = world.createBody();

		world.onUpdate(0);
		assertEquals(List.of(first, second, third), left);
		assertEquals(0, world.getBodyCount());
	}
}
