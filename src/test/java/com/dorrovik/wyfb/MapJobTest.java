/*
 * Opens the level map from the main menu at a chosen gate and checks what the map shows and does.
 * That covers which of the 18 levels and 10 ways are lit, that the map scrolls the current gate to
 * the middle of the window, that only unlocked levels start a level, and that winning level 18
 * unlocks no further gate. Scrolling is driven by idling the looper and drawing the window frame
 * by frame.
 */
package com.dorrovik.wyfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dorrovik.xrck.activity.PlayChoose;
import com.dorrovik.xrck.dialog.MyDialog;
import com.dorrovik.xrck.pay.Pay;
import com.dorrovik.xrck.resource.UserResource;
import com.dorrovik.xrck.ui.activity.PVEActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 6: the level map, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class MapJobTest {

	/**
	 * Level button ids in map order. Each button holds an inner view whose background is what the
	 * checks read.
	 */
	private static final int[] LEVELS = { R.id.startPvE_Numb_1, R.id.startPvE_Numb_2, R.id.startPvE_Numb_3,
			R.id.startPvE_Numb_4, R.id.startPvE_Numb_5, R.id.startPvE_Numb_6, R.id.startPvE_Numb_7,
			R.id.startPvE_Numb_8, R.id.startPvE_Numb_9, R.id.startPvE_Numb_10, R.id.startPvE_Numb_11,
			R.id.startPvE_Numb_12, R.id.startPvE_Numb_13, R.id.startPvE_Numb_14, R.id.startPvE_Numb_15,
			R.id.startPvE_Numb_16, R.id.startPvE_Numb_17, R.id.startPvE_Numb_18 };
	private static final int[] WAYS = { R.id.startPvE_way_1, R.id.startPvE_way_2, R.id.startPvE_way_3,
			R.id.startPvE_way_4, R.id.startPvE_way_5, R.id.startPvE_way_6, R.id.startPvE_way_7,
			R.id.startPvE_way_8, R.id.startPvE_way_9, R.id.startPvE_way_10 };

	/**
	 * Gives the drawable resource id that the view's background was created from.
	 */
	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private final UserResource user = UserResource.getInstance();

	/**
	 * Each call starts a fresh menu, sets the unlocked gate, taps begin and starts the map with
	 * the intent that the menu sent.
	 */
	private PlayChoose openMap(int gate) {
		AppHost.prepare();
		LogoActivity menu = Robolectric.buildActivity(LogoActivity.class).setup().get();
		user.setMainGate(menu, gate);
		menu.findViewById(R.id.begin_game).performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity(PlayChoose.class, open).setup().get();
	}

	/** Robolectric draws no frames; each frame's draw is where the map computes its scroll. */
	private static View scrollToTheGate(PlayChoose map) {
		View window = map.getWindow().getDecorView();
		// A bitmap of the window's size to draw into; its pixels are never checked.
		Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		// Forty frames 100 ms apart, four seconds in all.
		for (int frame = 0; frame < 40; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			window.draw(screen);
		}
		return window;
	}

	@Test
	public void mapLightsUnlockedLevelsScrollsToTheGateAndStartsALevel() {
		PlayChoose map = openMap(9);

		// Opening the map shows a gift dialog first. Its yes button sends pay code 001, and unpaid
		// billing leaves the coins at 0.
		Dialog gift = ShadowDialog.getLatestDialog();
		assertTrue(gift.isShowing());
		gift.findViewById(R.id.dialog_openYes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(gift.isShowing());
		assertEquals("001", Pay.lastPayCode);
		assertEquals(0, user.getJinbNumb());

		for (int i = 0; i < LEVELS.length; i++) {
			View level = map.findViewById(LEVELS[i]).findViewById(R.id.startPvE_Numb);
			// With gate 9, levels 1 to 9 show stage_select and levels 10 to 18 show stage_dis.
			assertEquals("level " + (i + 1), i < 9 ? R.drawable.stage_select : R.drawable.stage_dis,
					background(level));
		}
		for (int i = 0; i < WAYS.length; i++) {
			View way = map.findViewById(WAYS[i]).findViewById(R.id.pve_1);
			// Counting from 0, i < 8 covers ways 1 to 8, which show the first path image; ways 9
			// and 10 show the second.
			assertEquals("way " + (i + 1), i < 8 ? R.drawable.stage_path_1 : R.drawable.stage_path_2,
					background(way));
		}
		assertEquals(View.VISIBLE, map.findViewById(R.id.pve_state_9).getVisibility());

		View window = scrollToTheGate(map);
		View gate = map.findViewById(R.id.startPvE_Numb_9);
		int[] at = new int[2];
		gate.getLocationOnScreen(at);
		// The map must have scrolled down, and the gate's centre must land within 2 pixels of the
		// window's vertical middle.
		assertTrue(map.findViewById(R.id.map_layout).getScrollY() > 0);
		assertEquals(window.getHeight() / 2, at[1] + gate.getHeight() / 2, 2);

		map.findViewById(R.id.startPvE_Numb_9).performClick();
		Intent level = shadowOf(map).getNextStartedActivity();
		assertEquals(PVEActivity.class.getName(), level.getComponent().getClassName());
		// Tapping the unlocked gate starts PVEActivity and records level 9 as the current level.
		assertEquals(9, user.getCurrentLevel());
	}

	@Test
	public void aLockedLevelIgnoresTheTap() {
		PlayChoose map = openMap(1);
		map.findViewById(R.id.startPvE_Numb_2).performClick();
		// A locked level starts nothing and leaves the current level at 1.
		assertNull(shadowOf(map).getNextStartedActivity());
		assertEquals(1, user.getCurrentLevel());
	}

	/** Level 18 is the last: winning it, as PVEActivity.showGameOver ends a level, opens no gate 19. */
	@Test
	public void winningTheLastLevelUnlocksNoFurtherGate() {
		PlayChoose map = openMap(18);
		map.findViewById(R.id.startPvE_Numb_18).performClick();
		// Ends level 18 through the result dialog with a score of 5000.
		MyDialog.pve_game_total(map, new MyDialog.PveRes(0, 0, 0, 100, 100, 5000, 0, 0, 0));
		// The gate stays at 18, while 5000 is kept as the best score.
		assertEquals(18, user.getMainGate());
		assertEquals(5000, user.getGameLevel(18, 1).getBest_score());

		// A fresh map still marks level 18 as the current gate with level_btn_anim.
		PlayChoose again = Robolectric.buildActivity(PlayChoose.class).setup().get();
		scrollToTheGate(again);
		assertEquals(R.drawable.level_btn_anim,
				background(again.findViewById(R.id.startPvE_Numb_18).findViewById(R.id.HGate)));
	}
}
