/*
 * Follows touch input through the director and the multi-touch controller, logging each event as
 * action/pointer@x,y. Motion events handed to the director are queued. They reach the scene only
 * on the next update, converted from surface to scene coordinates. The second test checks that
 * pointer ids survive and that secondary-pointer actions become plain down and up events.
 */
package com.dorrovik.game;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.dorrovik.game.engine.Director;
import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.options.DirectorOptions;
import com.dorrovik.game.entity.scene.IOnSceneTouchListener;
import com.dorrovik.game.entity.scene.Scene;
import com.dorrovik.game.input.touch.TouchEvent;
import com.dorrovik.game.input.touch.controller.ITouchEventCallback;
import com.dorrovik.game.input.touch.controller.MultiTouchController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Touches travel from the UI thread's MotionEvent to the scene on the update thread. */
@RunWith(RobolectricTestRunner.class)
public class TouchTest {

	private final List<String> mLog = new ArrayList<String>();

	private void log(final TouchEvent pEvent) {
		// The expected strings use the MotionEvent action values: 0 for down, 1 for up and 2 for
		// move.
		mLog.add(pEvent.getAction() + "/" + pEvent.getPointerID() + "@" + pEvent.getX() + "," + pEvent.getY());
	}

	@Test
	public void queuedTouchReachesSceneInSceneCoordinatesOnUpdate() {
		final Director director = new Director(new DirectorOptions(new Camera(0, 0, 480, 800)));
		// A 480 by 800 camera on a 960 by 400 surface scales x by 0.5 and y by 2, so surface (480,
		// 200) becomes scene (240, 400).
		director.setSurfaceSize(960, 400);
		final Scene scene = new Scene();
		scene.setOnSceneTouchListener(new IOnSceneTouchListener() {
			@Override
			public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
				log(pSceneTouchEvent);
				return true;
			}
		});
		director.registerScene(scene);
		director.start();

		director.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 480, 200, 0));
		director.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 96, 40, 0));
		// Nothing reaches the scene until an update drains the queue.
		assertEquals(0, mLog.size());

		director.onUpdate(0);
		// The same scaling turns surface (96, 40) into scene (48, 80).
		assertEquals("[0/0@240.0,400.0, 2/0@48.0,80.0]", mLog.toString());
		mLog.clear();
		director.onUpdate(0);
		// The first update emptied the queue, so a second update delivers nothing.
		assertEquals(0, mLog.size());

		// The reverse conversion brings scene (240, 400) back to the surface point of the first
		// touch.
		final float[] surface = director.getCamera().convertAxisAlignedSceneToSurface(240, 400);
		assertEquals(480f, surface[0], 0);
		assertEquals(200f, surface[1], 0);
	}

	@Test
	public void multiTouchKeepsPointerIdsAndMapsSecondaryPointersToDownUp() {
		final MultiTouchController controller = new MultiTouchController();
		controller.setTouchEventCallback(new ITouchEventCallback() {
			@Override
			public boolean onTouchEvent(final TouchEvent pTouchEvent) {
				log(pTouchEvent);
				return true;
			}
		});
		// Pointer index 1 goes into the action's index bits, so this down belongs to pointer id 5.
		controller.onHandleMotionEvent(twoPointers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)));
		controller.onHandleMotionEvent(twoPointers(MotionEvent.ACTION_MOVE));
		controller.onHandleMotionEvent(twoPointers(MotionEvent.ACTION_POINTER_UP));
		controller.onUpdate(0);
		// The pointer-down yields one down for id 5, and the move reports both pointers. The
		// pointer-up carries index 0 in its index bits, so only pointer 0 ends.
		assertEquals("[0/5@30.0,40.0, 2/0@10.0,20.0, 2/5@30.0,40.0, 1/0@10.0,20.0]", mLog.toString());
	}

	/** Pointer 0 at (10, 20) and pointer 5 at (30, 40). */
	private static MotionEvent twoPointers(final int pAction) {
		final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i * 5;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 10 + i * 20;
			coords[i].y = 20 + i * 20;
		}
		return MotionEvent.obtain(0, 0, pAction, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
