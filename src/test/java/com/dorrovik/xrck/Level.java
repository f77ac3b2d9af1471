package com.dorrovik.xrck;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.entity.IEntity;
import com.dorrovik.game.entity.scene.Scene;
import com.dorrovik.game.ui.GameSurfaceView;
import com.dorrovik.wyfb.AppHost;
import com.dorrovik.wyfb.LogoActivity;
import com.dorrovik.wyfb.R;
import com.dorrovik.xrck.activity.PlayChoose;
import com.dorrovik.xrck.controller.base.TaskService;
import com.dorrovik.xrck.model.TrippleAttackButton;
import com.dorrovik.xrck.model.userdata.EnemyUserData;
import com.dorrovik.xrck.model.userdata.LeadPlaneUserData;
import com.dorrovik.xrck.ui.activity.PVEActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a level: the first start, the map, a tap on a level, the level's activity
 * with its surface (a bitmap the Director draws on), touches and keys, and waiting on the game's
 * own update thread. The game's private state is only read here, never driven.
 */
final class Level {

	/**
	 * Level n is button n - 1, so only levels 1 to 3 can be started here.
	 */
	private static final int[] LEVEL_BUTTONS = {R.id.startPvE_Numb_1, R.id.startPvE_Numb_2, R.id.startPvE_Numb_3};

	final ActivityController<PVEActivity> controller;
	final PVEActivity game;

	/** The first start (which seeds the player), then the level map. */
	static PlayChoose map() {
		AppHost.prepare();
		// Built only for the seeding its start does; the activity itself is not kept.
		Robolectric.buildActivity(LogoActivity.class).setup();
		return Robolectric.buildActivity(PlayChoose.class).setup().get();
	}

	/** A tap on level {@code n} of the map, then the level it starts, with its surface. */
	Level(PlayChoose map, int n) {
		map.findViewById(LEVEL_BUTTONS[n - 1]).performClick();
		Intent intent = shadowOf(map).getNextStartedActivity();
		controller = Robolectric.buildActivity(PVEActivity.class, intent).setup();
		game = controller.get();
		GameSurfaceView view = game.findViewById(R.id.view_scene);
		// Sized from the view after setup has laid it out.
		final Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Every frame's lockCanvas draws onto the same bitmap, so the screen keeps the last frame
		// drawn.
		SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				return new Canvas(screen);
			}
		};
		// surfaceCreated comes before surfaceChanged, the order a real surface reports them in.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGB_565, screen.getWidth(), screen.getHeight());
		}
	}

	/** Lets the UI thread run until the game shows {@code done}, at most {@code seconds}. */
	boolean waitFor(double seconds, BooleanSupplier done) throws InterruptedException {
		// A wall-clock deadline, because the update thread runs in real time and not on the main
		// looper.
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) {
			// Runs what the game posted to the UI thread, such as dialogs and finish, before done
			// is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			// Gives the update thread time to advance between polls.
			Thread.sleep(20);
		}
		return false;
	}

	boolean underPlayerControl() {
		return plane().flightMode == LeadPlaneUserData.FlightMode.FLIGHT_MODE_MANUAL;
	}

	LeadPlaneUserData plane() {
		return (LeadPlaneUserData) read(game, "mLeadPlaneUserData");
	}

	PVEActivity.PVEOutput output() {
		return (PVEActivity.PVEOutput) read(game, "mPVEOutput");
	}

	/** The level's task service, which spawns the map's enemies. */
	TaskService spawns() {
		return (TaskService) read(game, "mTaskService");
	}

	boolean bossBarShown() {
		IEntity hud = game.getDirector().getCamera().getHUD();
		// The HUD is null until it is first shown.
		return hud != null && (Boolean) read(hud, "mNeedShowBossHP");
	}

	/** The boss whose HP bar the HUD shows. */
	EnemyUserData boss() {
		// Call this only while bossBarShown is true; with no HUD it throws.
		return (EnemyUserData) read(game.getDirector().getCamera().getHUD(), "mBossUserData");
	}

	/** The HUD's shield button, null before the HUD shows. */
	TrippleAttackButton shieldButton() {
		IEntity hud = game.getDirector().getCamera().getHUD();
		for (int i = 0; hud != null && i < hud.getChildCount(); i++) {
			if (hud.getChildByIndex(i) instanceof TrippleAttackButton) {
				return (TrippleAttackButton) hud.getChildByIndex(i);
			}
		}
		return null;
	}

	/** The kinds of sprite on the scene now; the update thread may change the list while it is read. */
	Set<String> onScene() {
		Set<String> kinds = new HashSet<String>();
		Scene scene = game.getDirector().getScene();
		try {
			for (int i = 0; i < scene.getChildCount(); i++) {
				kinds.add(scene.getChildByIndex(i).getClass().getSimpleName());
			}
		} catch (RuntimeException changedMeanwhile) {
			// read again on the next poll
		}
		return kinds;
	}

	/** A finger on the surface at scene point (x, y), moved by (dx, dy), then lifted. */
	void touch(float x, float y, float dx, float dy) {
		GameSurfaceView view = game.findViewById(R.id.view_scene);
		Camera camera = game.getDirector().getCamera();
		// Copied, so the second conversion cannot overwrite the first if the camera reuses its
		// array.
		float[] from = camera.convertAxisAlignedSceneToSurface(x, y).clone();
		float[] to = camera.convertAxisAlignedSceneToSurface(x + dx, y + dy).clone();
		// Down, move and up, 10 ms apart, make one drag.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to[0], to[1], 0));
	}

	void pressBack() {
		// A key down and then a key up, as a real press sends them.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The host ends the level's activity, which stops its update thread. */
	void close() {
		// Lifecycle order: pause, then stop, then destroy.
		controller.pause().stop().destroy();
	}

	private static Object read(Object owner, String name) {
		try {
			// getDeclaredField looks only at the exact runtime class, so the field must be
			// declared there and not in a superclass.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
