package com.dorrovik.xrck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.dorrovik.wyfb.R;
import com.dorrovik.xrck.activity.PlayChoose;
import com.dorrovik.xrck.controller.base.Laser;
import com.dorrovik.xrck.model.TrippleAttackButton;
import com.dorrovik.xrck.pay.Pay;
import com.dorrovik.xrck.resource.UserResource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/**
 * The in-level jobs, each from the level map as a user starts them, on the game's own update
 * thread: play a level, shield, pause, death, boss, laser gun.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelJobsTest {

	private Level level;

	@After
	public void closeLevel() {
		// level is null when the test failed before a level was built.
		if (level != null) {
			level.close();
		}
	}

	/**
	 * Level 1 to its end: the plane flies in and follows the drag, the map's six enemies come, are
	 * hit and explode, their coins are collected; then the results are stored and the map shows.
	 */
	@Test
	public void levelOnePlayedToTheEndStoresItsResultsAndShowsTheMap() throws Exception {
		PlayChoose map = Level.map();
		UserResource user = UserResource.getInstance();
		user.setInsuranceNum(map, 3); // shields bought earlier carry the plane through any hit
		int coins = user.getJinbNumb();
		level = new Level(map, 1);

		assertTrue(level.waitFor(10, level::underPlayerControl));
		// The plane enters at scene point (240, 650).
		assertEquals(240, level.plane().leadPlane.getX(), 0);
		assertEquals(650, level.plane().leadPlane.getY(), 0);
		assertTrue(level.game.getDirector().getCamera().hasHUD());
		level.touch(240, 650, -60, -100);
		// The drag of (-60, -100) from (240, 650) leaves the plane at (180, 550).
		assertTrue(level.waitFor(10, () -> Math.abs(level.plane().leadPlane.getX() - 180) < 0.01
				&& Math.abs(level.plane().leadPlane.getY() - 550) < 0.01));

		Set<String> seen = new HashSet<String>();
		// Sprites come and go, so every poll adds the kinds seen; the level ends on its own within
		// 90 s.
		assertTrue(level.waitFor(90, () -> {
			seen.addAll(level.onScene());
			return level.game.isFinishing();
		}));
		// a hurt explosion is a hit by the plane's own fire that did not kill
		assertTrue(seen.toString(), seen.contains("EnemySprite") && seen.contains("HurtExplosion") && seen.contains("AnimatedSprite"));
		assertEquals(6, level.output().enemyNum);
		assertTrue(level.output().enemyDieNum > 0);
		assertTrue(level.output().coin > coins);
		// The stored coin total is the level's output total.
		assertEquals(level.output().coin, user.getJinbNumb());
		assertTrue(level.output().score > 0);
		assertEquals(level.output().score, user.getGameLevel(1, 1).getBest_score());
		// Winning level 1 opens level 2.
		assertEquals(2, user.getMainGate());
		// No new activity is started; finishing shows the map beneath.
		assertNull(shadowOf(level.game).getNextStartedActivity());
	}

	/**
	 * The shield button: the first start's one shield is spent and the shield attack runs; with
	 * none left the shield offer goes to billing, unpaid, and the level resumes.
	 */
	@Test
	public void shieldButtonSpendsAShieldOrOffersOne() throws Exception {
		level = new Level(Level.map(), 1);
		assertTrue(level.waitFor(10, level::underPlayerControl));
		level.touch(240, 650, 0, -10); // the first touch ends the entry protection; the plane fires
		assertTrue(level.waitFor(10, () -> level.shieldButton().isEnabled()));
		TrippleAttackButton shield = level.shieldButton();

		// This tap lands on the shield button.
		level.touch(420, 650, 0, 0);
		assertTrue(level.waitFor(10, () -> level.onScene().contains("TrippleAttack")));
		// The single shield from the first start is now spent.
		assertEquals(0, level.output().insuranceNum);

		assertTrue(level.waitFor(10, shield::isEnabled));
		// The latest dialog before the tap; a different one afterwards means a new dialog showed.
		Dialog before = ShadowDialog.getLatestDialog();
		level.touch(420, 650, 0, 0);
		assertTrue(level.waitFor(10, () -> ShadowDialog.getLatestDialog() != before));
		assertFalse(level.game.isGameRunning());
		ShadowDialog.getLatestDialog().findViewById(R.id.sibmit).performClick();
		assertTrue(level.waitFor(10, level.game::isGameRunning));
		// The billing call left the shield count unchanged.
		assertEquals("002", Pay.lastPayCode);
		assertEquals(0, level.output().insuranceNum);
	}

	/** Back in a level: the pause dialog; continue resumes the level, return goes to the map. */
	@Test
	public void backPausesTheLevelUntilContinueOrReturn() throws Exception {
		level = new Level(Level.map(), 1);
		assertTrue(level.waitFor(10, level::underPlayerControl));
		Dialog before = ShadowDialog.getLatestDialog();
		level.pressBack();
		assertTrue(level.waitFor(10, () -> ShadowDialog.getLatestDialog() != before));
		Dialog pause = ShadowDialog.getLatestDialog();
		assertTrue(pause.isShowing());
		assertFalse(level.game.getDirector().isRunning());

		pause.findViewById(R.id.continuebtn).performClick();
		assertTrue(level.waitFor(10, () -> level.game.getDirector().isRunning()));
		assertFalse(pause.isShowing());
		assertTrue(level.waitFor(10, () -> level.onScene().contains("EnemySprite")));

		level.pressBack();
		assertTrue(level.waitFor(10, () -> ShadowDialog.getLatestDialog() != pause));
		ShadowDialog.getLatestDialog().findViewById(R.id.returnbtn).performClick();
		assertTrue(level.waitFor(10, level.game::isFinishing));
		assertNull(shadowOf(level.game).getNextStartedActivity());
	}

	/**
	 * The plane hit with no shield: the revive dialog; revive goes to billing, unpaid, so the level
	 * ends, its score is stored and the map shows.
	 */
	@Test
	public void planeHitWithNoShieldDiesAndUnpaidReviveEndsTheLevel() throws Exception {
		PlayChoose map = Level.map();
		UserResource user = UserResource.getInstance();
		user.setInsuranceNum(map, 0);
		level = new Level(map, 1);
		Dialog before = ShadowDialog.getLatestDialog();

		// With no shield the first hit kills the plane; the revive dialog can take up to 60 s to
		// show.
		assertTrue(level.waitFor(60, () -> ShadowDialog.getLatestDialog() != before));
		assertFalse(level.plane().isAlive);
		ShadowDialog.getLatestDialog().findViewById(R.id.sibmit).performClick();
		assertTrue(level.waitFor(10, level.game::isFinishing));
		assertEquals("003", Pay.lastPayCode);
		assertTrue(level.output().score > 0);
		// the kill ratio is over the map's six enemies, not its three plane events
		float hitBonus = Math.max((100 - level.output().leadPlaneHitNum) / 100f, 0);
		// For example, 3 of 6 killed and 10 hits give 6000 * 3 / 6 + 4000 * 0.9 = 3000 + 3600 =
		// 6600.
		assertEquals((int) (6000f * level.output().enemyDieNum / 6 + 4000 * hitBonus), level.output().score);
		assertEquals(level.output().score, user.getGameLevel(1, 1).getBest_score());
		assertEquals(level.output().coin, user.getJinbNumb());
		// A lost level does not open the next one.
		assertEquals(1, user.getMainGate());
	}

	/**
	 * Level 3, the first boss: its HP bar shows and the later spawns are held while it lives; it
	 * dies in the boss explosion, its coins are collected, and the held spawns come.
	 */
	@Test
	public void bossHoldsTheSpawnsUntilItDiesInItsExplosionAndDropsCoins() throws Exception {
		PlayChoose map = Level.map();
		UserResource user = UserResource.getInstance();
		user.setMainGate(map, 3); // levels 1 and 2 won before
		user.setInsuranceNum(map, 5);
		level = new Level(map, 3);

		assertTrue(level.waitFor(30, level::bossBarShown));
		assertEquals(4, level.output().enemyNum);
		// An array so the lambda can update it; it becomes false if any poll sees the spawns not
		// held.
		boolean[] held = {true};
		assertTrue(level.waitFor(45, () -> {
			boolean suspended = level.spawns().isSuspend(); // read first: hp only falls
			held[0] &= level.output().enemyNum == 4 && (suspended || level.boss().hp <= 0);
			return !level.bossBarShown();
		}));
		assertTrue(held[0]);
		int coins = level.output().coin;
		assertTrue(level.waitFor(10, () -> level.onScene().contains("BossDieExplosion")));
		assertTrue(level.waitFor(10, () -> level.output().coin >= coins + 200)); // 10 boss coins of 20
		// Once the boss is dead the held spawns bring the count from 4 to 6.
		assertTrue(level.waitFor(10, () -> level.output().enemyNum == 6));
	}

	/**
	 * Gun level 6 flies the laser plane (jg_01.xml): it fires a laser beam, whose MakerEvent sets
	 * the fire cycle from 10 to 20 at frame 30.
	 */
	@Test
	public void laserPlaneFiresALaserThatItsMakerEventChanges() throws Exception {
		PlayChoose map = Level.map();
		// Set before the level is built so that the launch data picks up grade 6.
		UserResource.getInstance().getMyPlay().getMyPlane().setZhupaoGrade(map, 6);
		level = new Level(map, 1);
		assertTrue(level.waitFor(10, level::underPlayerControl));
		level.touch(240, 650, 0, -10);

		assertTrue(level.waitFor(10, () -> !level.plane().lpLaserUserDatas.isEmpty()));
		Laser laser = level.plane().lpLaserUserDatas.get(0).laser;
		assertEquals(10, laser.fireCycle);
		assertTrue(level.onScene().contains("LaserSprite"));
		assertTrue(level.waitFor(10, () -> laser.fireCycle == 20));
	}
}
