/*
 * Drives the shop screen the way a user reaches it: openShop seeds the menu with a coin balance,
 * taps its shop button and starts the shop from the intent that tap produced. The tests then read
 * the results through the same UserResource singleton the shop writes to, and through the shop's
 * text and star backgrounds. One test buys upgrades up to the top; the other starts with no coins
 * and checks that a refused upgrade, the recharge offer and the billing buttons leave the player
 * unchanged.
 */
package com.dorrovik.wyfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorrovik.xrck.pay.Pay;
import com.dorrovik.xrck.resource.UserResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the shop, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobTest {

	/**
	 * The singleton is fetched once per test instance; the shop and the menu change this same
	 * object, so the assertions read what the screens stored.
	 */
	private final UserResource user = UserResource.getInstance();

	private ShopActivity openShop(int coins) {
		AppHost.prepare();
		LogoActivity menu = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// The balance is set after the menu is built and before the shop opens, so the shop shows
		// this amount from its first draw.
		user.setJinbNumb(menu, coins);
		menu.findViewById(R.id.begin_game_shop).performClick();
		// The shop is not started directly: the menu's own click must produce the intent, which is
		// then replayed into a new ShopActivity.
		Intent shop = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity(ShopActivity.class, shop).setup().get();
	}

	private static String text(ShopActivity shop, int id) {
		return ((TextView) shop.findViewById(id)).getText().toString();
	}

	private static int background(ShopActivity shop, int id) {
		// Compares the drawable's source resource id rather than pixels, so a star's state is
		// checked as pve_star1 or pve_star2.
		return shadowOf(shop.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void oneStepUpgradesSpendCoinsUpToTheTop() {
		ShopActivity shop = openShop(3000000);
		assertEquals("金币：3000000", text(shop, R.id.coinNum));
		assertEquals("金币：10000", text(shop, R.id.needCoin_1));
		assertEquals("金币：60000", text(shop, R.id.needCoin_2));
		assertEquals(R.drawable.pve_star1, background(shop, R.id.star_1_1));

		shop.findViewById(R.id.qhBtn2).performClick();
		// One tap moves the gun from grade 1 to 6, and costs the 10000 shown before the tap:
		// 3000000 - 10000 = 2990000.
		assertEquals(6, user.getMyPlay().getMyPlane().getZhupaoGrade());
		assertEquals(2990000, user.getJinbNumb());
		assertEquals("金币：2990000", text(shop, R.id.coinNum));
		assertEquals("金币：15000", text(shop, R.id.needCoin_1));
		assertEquals(R.drawable.pve_star2, background(shop, R.id.star_1_1));

		for (int i = 0; i < 4; i++) {
			shop.findViewById(R.id.qhBtn2).performClick();
		}
		shop.findViewById(R.id.qhBtn1).performClick();
		assertEquals(22, user.getWing_left_index());
		assertEquals(R.drawable.pve_star2, background(shop, R.id.star_2_1));
		shop.findViewById(R.id.qhBtn1).performClick();
		shop.findViewById(R.id.qhBtn1).performClick();
		for (int i = 0; i < 3; i++) {
			shop.findViewById(R.id.qhBtn3).performClick();
		}
		assertEquals(26, user.getMyPlay().getMyPlane().getZhupaoGrade());
		assertEquals(24, user.getWing_left_index());
		assertEquals(29, user.getWing_right_index());
		// The expected balance is 3000000 - 1425000 - 480000 - 480000 = 615000 after the gun
		// reaches 26 and both wings reach their top.
		assertEquals(3000000 - 1425000 - 480000 - 480000, user.getJinbNumb());
		assertEquals("已最强", text(shop, R.id.needCoin_1));
		assertEquals(R.drawable.pve_star2, background(shop, R.id.star_1_5));
		assertEquals(R.drawable.pve_star2, background(shop, R.id.star_3_3));
		// Once all three items are at the top, these six buttons are hidden rather than disabled.
		for (int id : new int[] { R.id.imgBtn1, R.id.imgBtn2, R.id.imgBtn3, R.id.yjsjzj, R.id.yjsjleft,
				R.id.yjsjright }) {
			assertEquals(View.INVISIBLE, shop.findViewById(id).getVisibility());
		}

		shop.findViewById(R.id.back_main).performClick();
		assertTrue(shop.isFinishing());
	}

	@Test
	public void tooFewCoinsOffersRechargeAndBillingGrantsNothing() {
		ShopActivity shop = openShop(0);
		shop.findViewById(R.id.qhBtn2).performClick();
		assertEquals("金币不够", ShadowToast.getTextOfLatestToast());
		assertEquals(1, user.getMyPlay().getMyPlane().getZhupaoGrade());
		Dialog recharge = ShadowDialog.getLatestDialog();
		assertTrue(recharge.isShowing());
		recharge.findViewById(R.id.dialog_cz_p1).performClick();
		// The recharge click's work is posted to the main looper, so it must be idled before the
		// dialog and the pay code can be checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(recharge.isShowing());
		assertEquals("011", Pay.lastPayCode);
		// Billing is recorded, but the balance stays 0, so nothing is granted without payment.
		assertEquals(0, user.getJinbNumb());

		shop.findViewById(R.id.imgBtn1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("005", Pay.lastPayCode);
		shop.findViewById(R.id.imgBtn2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("004", Pay.lastPayCode);
		// Neither billing button changes the gun grade or the left wing, and the first one stays
		// visible because nothing was bought.
		assertEquals(1, user.getMyPlay().getMyPlane().getZhupaoGrade());
		assertEquals(21, user.getWing_left_index());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.imgBtn1).getVisibility());

		shop.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(shop.isFinishing());
	}
}
