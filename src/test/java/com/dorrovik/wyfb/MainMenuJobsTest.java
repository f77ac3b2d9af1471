/*
 * Starts the menu activity before each test and checks the menu's jobs through their effects: the
 * player rows seeded on first start, the stored sound setting and its button image, the two gift
 * offers reaching billing, and the double back press that leaves the app. Idling the main looper
 * runs posted work such as dialog dismissal. Reflection reaches the menu music player, and a
 * security manager turns the exit call into an exception the test can catch.
 */
package com.dorrovik.wyfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.dorrovik.xrck.db.PlayerBeautyTable;
import com.dorrovik.xrck.db.PlayerGunTable;
import com.dorrovik.xrck.db.PlayerTable;
import com.dorrovik.xrck.pay.Pay;
import com.dorrovik.xrck.resource.UserResource;
import com.dorrovik.xrck.util.AudioUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** Jobs 1-4: first start, the sound setting, the gift offers and leaving, all from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuJobsTest {

	private LogoActivity menu;

	@Before
	public void launch() {
		// Must run before the activity starts, so that sound opened during start can play and
		// billing answers unpaid.
		AppHost.prepare();
		menu = Robolectric.buildActivity(LogoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstStartSeedsThePlayerAndShowsTheMenu() throws Exception {
		UserResource user = UserResource.getInstance();
		// Each query reads one stored column as a string. The seeded rows give player gun 2 at
		// level 1, and girls 21 and 26 recruited and placed left and right.
		assertEquals("2", PlayerTable.queryColumnInfo(menu, user.get_id(), "play_gun_id"));
		assertEquals("1", PlayerGunTable.queryColumnInfo(menu, "cur_level", "2"));
		assertEquals(1, user.getMyPlay().getMyPlane().getZhupaoGrade());
		assertEquals("true", PlayerBeautyTable.queryColumnInfo(menu, "21", "recruit"));
		assertEquals("true", PlayerBeautyTable.queryColumnInfo(menu, "26", "recruit"));
		assertEquals(21, user.getMyPlay().getlGirl().getId());
		assertEquals(26, user.getMyPlay().getrGirl().getId());
		// A fresh player starts on gate 1 and may take the new-player gift.
		assertEquals(1, user.getMainGate());
		assertTrue(user.getCanGetNewPresent(menu));

		assertNotNull(menu.findViewById(R.id.begin_game));
		assertTrue(((AnimationDrawable) menu.findViewById(R.id.begin_game_bg1).getBackground()).isRunning());
		assertNotNull(menu.findViewById(R.id.begin_game_bg2).getAnimation());

		// a later start replaces the menu music and releases the first one
		Field music = AudioUtil.class.getDeclaredField("mMediaBgUI");
		music.setAccessible(true);
		// Keeps the player made by the first start, to inspect it after a second activity start.
		MediaPlayer first = (MediaPlayer) music.get(null);
		Robolectric.buildActivity(LogoActivity.class).setup();
		// END is the state a released player reaches under Robolectric's media player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf((MediaPlayer) music.get(null)).getState());
	}

	@Test
	public void soundButtonFlipsTheStoredSettingAndItsImage() {
		ImageView set = menu.findViewById(R.id.begin_game_set);
		// Sound starts on, which game_set2 shows.
		assertEquals(R.drawable.game_set2, shadowOf(set.getDrawable()).getCreatedFromResId());

		set.performClick();
		// The overload that reads with a context and the one without must both report 0.
		assertEquals(0, UserResource.getInstance().getHasSound(menu));
		assertEquals(0, UserResource.getInstance().getHasSound());
		assertEquals(R.drawable.game_set1, shadowOf(set.getDrawable()).getCreatedFromResId());

		// A new activity reads the stored setting, so it shows game_set1 too.
		LogoActivity again = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertEquals(R.drawable.game_set1,
				shadowOf(((ImageView) again.findViewById(R.id.begin_game_set)).getDrawable()).getCreatedFromResId());

		set.performClick();
		assertEquals(1, UserResource.getInstance().getHasSound());
		assertEquals(R.drawable.game_set2, shadowOf(set.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void giftOffersGoToBillingAndGrantNothingUnpaid() {
		UserResource user = UserResource.getInstance();
		int coins = user.getJinbNumb();
		int shields = user.getInsuranceNum(menu);

		// Each offer opens a dialog whose yes button hands a pay code to billing, which AppHost
		// set to answer unpaid.
		menu.findViewById(R.id.btn_wyvip).performClick();
		Dialog vip = ShadowDialog.getLatestDialog();
		assertTrue(vip.isShowing());
		vip.findViewById(R.id.dialog_openYes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(vip.isShowing());
		assertEquals("020", Pay.lastPayCode);

		menu.findViewById(R.id.btn_wybb).performClick();
		Dialog bb = ShadowDialog.getLatestDialog();
		bb.findViewById(R.id.dialog_openYes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("021", Pay.lastPayCode);
		// Because billing answered unpaid, the offers grant neither coins nor shields.
		assertEquals(coins, user.getJinbNumb());
		assertEquals(shields, user.getInsuranceNum(menu));

		// Cleared so that the no button's case can show that no pay code was sent.
		Pay.lastPayCode = null;
		menu.findViewById(R.id.btn_wybb).performClick();
		Dialog no = ShadowDialog.getLatestDialog();
		no.findViewById(R.id.dialog_cz_no).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(no.isShowing());
		assertNull(Pay.lastPayCode);
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());

		// After more than two seconds, the next press counts as a first press again and shows the
		// same toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		ShadowToast.reset();
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());

		// A security manager that throws on exit turns the quick second press into an exception
		// carrying the exit status, instead of ending the test JVM. Its empty checkPermission lets
		// all other checks pass.
		SecurityManager host = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			// Reached only if the press returned without calling exit.
			throw new AssertionError("the second press did not leave");
		} catch (SecurityException left) {
			assertEquals("exit 0", left.getMessage());
		} finally {
			// Puts the host's security manager back whatever happened in the try block.
			System.setSecurityManager(host);
		}
		// The leaving press also started the home screen.
		Intent home = shadowOf(menu).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}
}
