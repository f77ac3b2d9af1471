package com.dorrovik.xrck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.dorrovik.wyfb.AppHost;
import com.dorrovik.wyfb.LogoActivity;
import com.dorrovik.xrck.db.EnemyTable;
import com.dorrovik.xrck.model.EnemyModel;
import com.dorrovik.xrck.model.shape.PlaneShape;
import com.dorrovik.xrck.resource.GameLevel;
import com.dorrovik.xrck.resource.GirlPlaneInfo;
import com.dorrovik.xrck.resource.Plane;
import com.dorrovik.xrck.resource.UserResource;
import com.dorrovik.xrck.ui.parcelable.PVEParcelable;
import com.dorrovik.xrck.util.BaseEmitterInfo;
import com.dorrovik.xrck.util.EmitterInfo;
import com.dorrovik.xrck.util.LaserInfo;
import com.dorrovik.xrck.util.MainGunInfo;
import com.dorrovik.xrck.util.MapInfo;
import com.dorrovik.xrck.util.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The game data read as the game reads it: the first start seeds the player (LogoActivity), then
 * the launch data (PVEParcelable), the level table, the enemy table and the XML parsers.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

	private Activity context;
	private UserResource user;

	@Before
	public void firstStart() {
		AppHost.prepare();
		// Building LogoActivity is the first start that seeds the player; the activity is kept as
		// the context.
		context = Robolectric.buildActivity(LogoActivity.class).setup().get();
		user = UserResource.getInstance();
	}

	/** The first start equips girls 21 and 26; every girl a wing slot can hold flies a firing wing. */
	@Test
	public void firstStartEquipsTheSeededGirlsAndEveryGirlFliesAWing() {
		assertEquals(21, user.getMyPlay().getlGirl().id);
		assertEquals(26, user.getMyPlay().getrGirl().id);
		PVEParcelable launch = new PVEParcelable(context, user);
		assertTrue(launch.playerHP > 0);
		assertFalse(launch.leftWingPlaneXml.isEmpty() || launch.rightWingPlaneXml.isEmpty());
		List<GirlPlaneInfo> girls = user.getDrinkGirl();
		// The shop's full list of girls.
		assertEquals(29, girls.size());
		for (GirlPlaneInfo girl : girls) {
			MainGunInfo wing = plane(girl.getGunXml());
			assertNotNull(girl.getGunXml(), wing.planeShapes.get(0).shadow);
			for (BaseEmitterInfo emitter : wing.planeShapes.get(0).emitterInfos) {
				// A wing emitter may fire only bullet types "0" or "2".
				assertTrue(girl.getGunXml(), "0".equals(((EmitterInfo) emitter).fireBulletType)
						|| "2".equals(((EmitterInfo) emitter).fireBulletType));
			}
		}
	}

	/** Every gun level the shop reaches has damage, a triple attack and a player plane that fires. */
	@Test
	public void everyGunLevelTheShopReachesFires() {
		Plane gun = user.getMyPlay().getMyPlane();
		int levels = 0;
		// do-while, so grade 1 is checked before the first upgrade; addZpGrade returns false at
		// the top grade, which ends the loop.
		do {
			levels++;
			PVEParcelable launch = new PVEParcelable(context, user);
			String at = launch.playerXml + " at gun level " + gun.getZhupaoGrade();
			assertTrue(at, launch.playerEmitterATK > 0);
			assertTrue(at, launch.tripleAttackKind > 0);
			MainGunInfo player = plane(launch.playerXml);
			assertNotNull(at, player.planeShapes.get(0).shadow);
			for (PlaneShape shape : player.planeShapes) {
				assertNotNull(at, shape.fireFlames);
			}
			for (BaseEmitterInfo emitter : player.planeShapes.get(0).emitterInfos) {
				assertTrue(at, emitter instanceof LaserInfo || "0".equals(((EmitterInfo) emitter).fireBulletType));
			}
		} while (gun.addZpGrade(context, user));
		// At least one upgrade must have succeeded, otherwise only one grade was checked.
		assertTrue(levels > 1);
	}

	/**
	 * Every level's map parses; each enemy kind it spawns has a row with hp and damage; the map
	 * lasts past its last spawn; the star scores rise.
	 */
	@Test
	public void everyLevelsMapSpawnsEnemiesTheEnemyTableKnows() {
		// The 18 levels are walked below.
		assertEquals(18, user.getLevel().mLevel);
		for (int level = 1; level <= 18; level++) {
			GameLevel stars = user.getGameLevel(level, 1);
			assertTrue("level " + level, stars.getOne_star() < stars.getTwo_star()
					&& stars.getTwo_star() < stars.getThree_star() && stars.getThree_star() < stars.getFour_star()
					&& stars.getFour_star() < stars.getFive_star());
			user.setCurrentLevel(level, 1);
			String xml = new PVEParcelable(context, user).sceneXml;
			MapInfo map = new MapInfo();
			Utilities.parseMap(context, "data/map/" + xml, map);
			String at = xml + " of level " + level;
			assertFalse(at, map.sceneEvents.isEmpty() || map.planeEvents.isEmpty());
			for (MapInfo.SceneEvent background : map.sceneEvents) {
				BitmapFactory.Options size = image(background.bmp);
				// Every background is exactly 800 high and at least 480 wide.
				assertTrue(at, size.outHeight == 800 && size.outWidth >= 480);
			}
			for (MapInfo.FlotageEvent floating : map.flotageEvents) {
				image(floating.bmp);
			}
			List<EnemyTable> enemies = new EnemyModel(context).getKindInfo(level, 1);
			for (MapInfo.PlaneEvent spawn : map.planeEvents) {
				// Every spawn starts before the map's total time runs out.
				assertTrue(at, spawn.startTime < map.totalTime);
				int kind = plane(spawn.xml).kind;
				EnemyTable found = null;
				// There is no break, so when several rows share a kind the last one is checked.
				for (EnemyTable enemy : enemies) {
					found = enemy.getKind() == kind ? enemy : found;
				}
				assertNotNull(at + ": no enemy row of kind " + kind, found);
				assertTrue(at, found.getHp() > 0 && found.getDamage() > 0);
			}
		}
	}

	/** The fixed sheets the game cuts into tiles divide evenly. */
	@Test
	public void tiledSheetsDivideIntoTheirTiles() {
		Object[][] sheets = {{"explosion.png", 3, 5}, {"t_atk_lxyl.png", 4, 2}, {"t_a_prelude.png", 2, 5},
				{"f_f_01.png", 5, 1}};
		for (Object[] sheet : sheets) {
			BitmapFactory.Options size = image((String) sheet[0]);
			// The width must divide by the first count and the height by the second.
			assertEquals(sheet[0].toString(), 0, size.outWidth % (Integer) sheet[1]);
			assertEquals(sheet[0].toString(), 0, size.outHeight % (Integer) sheet[2]);
		}
	}

	/**
	 * Parses a plane file as PVEActivity does and checks what every role needs: shape 0 drawn and
	 * hit-tested, every image present, every emitter able to fire.
	 */
	private MainGunInfo plane(String xml) {
		MainGunInfo info = new MainGunInfo();
		Utilities.parseMainGun(context, "data/plane/" + xml, info);
		assertFalse(xml, info.planeShapes.isEmpty());
		PlaneShape shape = info.planeShapes.get(0);
		// Only the first image of shape 0 is opened.
		image(shape.shapeInfos.get(0).name);
		assertFalse(xml, shape.workAreas.isEmpty());
		if (shape.shadow != null) {
			image(shape.shadow.name);
		}
		assertFalse(xml + " fires nothing", shape.emitterInfos.isEmpty());
		for (BaseEmitterInfo emitter : shape.emitterInfos) {
			assertTrue(xml, emitter.fireCycle > 0);
			if (emitter instanceof LaserInfo) {
				String name = ((LaserInfo) emitter).name;
				// The laser name sets the file family: for laser_2_01.png, substring(0, 7) gives
				// "laser_2".
				assertTrue(xml, name.matches("laser_[123]_01\\.png"));
				// For i = 1..10 the _t_ index runs 1,2,3,4,1,2,3,4,1,2 and the _b_ index runs
				// 1,2,3,1,2,3,1,2,3,1.
				for (int i = 1; i <= 10; i++) {
					image(name.substring(0, 7) + String.format("_%02d.png", i));
					image(name.substring(0, 7) + String.format("_t_%02d.png", 1 + (i - 1) % 4));
					image(name.substring(0, 7) + String.format("_b_%02d.png", 1 + (i - 1) % 3));
				}
			} else {
				assertTrue(xml, ((EmitterInfo) emitter).firePerRunInterval > 0 && ((EmitterInfo) emitter).fireRuns > 0);
				image(((EmitterInfo) emitter).bulletName);
			}
		}
		return info;
	}

	/** Opens gfx/name from the app's assets, as GfxFactory does, and gives its size. */
	private BitmapFactory.Options image(String name) {
		BitmapFactory.Options size = new BitmapFactory.Options();
		// Only the size is read, not the pixels, so decodeStream returns null and fills in the
		// options.
		size.inJustDecodeBounds = true;
		try (InputStream in = context.getAssets().open("gfx/" + name)) {
			BitmapFactory.decodeStream(in, null, size);
		} catch (IOException e) {
			// A missing asset fails the test and names the file.
			throw new AssertionError("missing image gfx/" + name, e);
		}
		// A size of 0 means the file is there but could not be decoded.
		assertTrue(name, size.outWidth > 0 && size.outHeight > 0);
		return size;
	}
}
