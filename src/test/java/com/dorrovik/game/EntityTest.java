/*
 * Builds small entity trees by hand and records, in one shared log, the names that entities write
 * when drawn or updated, so each test checks the order of that log. Node is the logging entity.
 * The pool hands out Nodes, takes them back and resets each one on return. The tests cover draw
 * order by z-index with a hidden subtree, an entity that detaches and recycles itself and adds a
 * sibling from inside an update, and update handlers that unregister themselves or recycle their
 * entity.
 */
package com.dorrovik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.engine.handler.IUpdateHandler;
import com.dorrovik.game.entity.Entity;
import com.dorrovik.game.util.pool.GenericPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Scene graph rules the game relies on: draw order, and changes to the graph during update. */
@RunWith(RobolectricTestRunner.class)
public class EntityTest {

	/**
	 * Every Node writes here, pooled ones included, so tests clear it between phases.
	 */
	private final List<String> mLog = new ArrayList<String>();

	/** Logs its name when drawn and when updated. */
	private class Node extends Entity {
		final String mName;

		Node(final String pName, final int pZIndex) {
			this.mName = pName;
			setZIndex(pZIndex);
		}

		@Override
		protected void draw(final CameraCanvas pCameraCanvas, final Camera pCamera) {
			mLog.add(this.mName);
		}

		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {
			super.onManagedUpdate(pSecondsElapsed);
			mLog.add(this.mName);
		}
	}

	/**
	 * Starts with one Node and grows by one. Recycling calls reset on the Node, and the last test
	 * relies on that reset to drop the Node's update handler.
	 */
	private final GenericPool<Node> mPool = new GenericPool<Node>(1, 1) {
		@Override
		protected Node onAllocatePoolItem() {
			return new Node("pooled", 0);
		}

		@Override
		protected void onHandleRecycleItem(final Node pItem) {
			pItem.reset();
		}
	};

	@Test
	public void negativeZIndexDrawsBehindParentInStableOrderAndHiddenSubtreeIsSkipped() {
		final Node plane = new Node("plane", 0);
		plane.attachChild(new Node("front", 3));
		plane.attachChild(new Node("flame", -1));
		plane.attachChild(new Node("shadow", -2));
		plane.attachChild(new Node("flame2", -1));
		final Node hidden = new Node("hidden", 1);
		hidden.attachChild(new Node("hiddenChild", 0));
		hidden.setVisible(false);
		plane.attachChild(hidden);
		// Sorting must keep equal z-indexes in attach order, so flame stays ahead of flame2.
		plane.sortChildren(false);

		// Children with a negative z-index draw before the parent, lowest first, and the rest draw
		// after it. The invisible subtree adds nothing. Node.draw ignores its arguments, so nulls
		// are enough here.
		plane.onDraw(null, null);
		assertEquals(Arrays.asList("shadow", "flame", "flame2", "plane", "front"), mLog);

		// Invisible entities keep updating (blinking covers toggle visibility in their update).
		mLog.clear();
		plane.onUpdate(0);
		assertTrue(mLog.containsAll(Arrays.asList("hidden", "hiddenChild")));
	}

	@Test
	public void childrenMayDetachRecycleAndSpawnSiblingsDuringUpdate() {
		// During the first update, the explosion attaches spawned to the scene and detaches itself
		// while the scene is still walking its children.
		final Entity scene = new Entity();
		final Node spawned = new Node("spawned", 0);
		final Node explosion = new Node("explosion", 0) {
			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				getParent().attachChild(spawned);
				detachSelf();
			}

			@Override
			public void onDetached() {
				// Logs the parent to show it is already null when onDetached runs, then returns
				// the Node to the pool, which resets it.
				mLog.add("detached, parent " + getParent());
				mPool.recyclePoolItem(this);
			}
		};
		scene.attachChild(new Node("before", 0));
		scene.attachChild(explosion);
		scene.attachChild(new Node("after", 0));

		scene.onUpdate(0);
		// after still updates in the same pass, so removing a child mid-loop must not skip the
		// next child. spawned does not update until the next pass.
		assertEquals(Arrays.asList("before", "explosion", "detached, parent null", "after"), mLog);
		assertNull(explosion.getParent());

		mLog.clear();
		scene.onUpdate(0);
		// The explosion is gone, and spawned, attached last, updates last.
		assertEquals(Arrays.asList("before", "after", "spawned"), mLog);

		// Not a child any more, and null: false, nothing thrown, no second onDetached/recycle.
		assertFalse(scene.detachChild(explosion));
		assertFalse(scene.detachChild(null));
		// Still three entries, so no second detached line was logged.
		assertEquals(3, mLog.size());
	}

	@Test
	public void handlersMayUnregisterOrRecycleTheirEntityAndResetClearsThem() {
		final Entity scene = new Entity();
		final Node sprite = mPool.obtainPoolItem();
		scene.attachChild(sprite);
		// The handler recycles the sprite only when detachChild reports that it was still a child,
		// so the sprite cannot enter the pool twice.
		sprite.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(final float pSecondsElapsed) {
				mLog.add("flotage");
				if (scene.detachChild(sprite)) {
					mPool.recyclePoolItem(sprite);
				}
			}

			@Override
			public void reset() {
			}
		});
		scene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(final float pSecondsElapsed) {
				mLog.add("shake");
				// Unregistering from inside its own onUpdate must not disturb the loop over the
				// handlers.
				scene.unregisterUpdateHandler(this);
			}

			@Override
			public void reset() {
			}
		});

		scene.onUpdate(0);
		// The scene's handler runs first, then the sprite's. The sprite still logs pooled in this
		// pass: Node.onManagedUpdate runs the handlers through super before logging, even though
		// its handler has just detached and reset it.
		assertEquals(Arrays.asList("shake", "flotage", "pooled"), mLog);

		// The pooled sprite comes back without its old handler.
		final Node again = mPool.obtainPoolItem();
		// The sprite was the pool's only item and was put back, so it is the item handed out
		// again.
		assertEquals(sprite, again);
		scene.attachChild(again);
		mLog.clear();
		scene.onUpdate(0);
		// Only its own update logs: the old handler went with the reset on recycle, and the
		// scene's handler has unregistered itself.
		assertEquals(Arrays.asList("pooled"), mLog);
	}
}
