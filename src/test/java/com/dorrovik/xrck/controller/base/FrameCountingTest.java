/*
 * Steps emitters, a laser and the task service frame by frame and counts how often each fires. The
 * tests advance mFrameCounter themselves after each onMonitor call, so one loop pass stands for
 * one frame. mShots counts firing callbacks; JUnit gives each test a new instance, so it starts at
 * 0.
 */
package com.dorrovik.xrck.controller.base;

import static org.junit.Assert.assertEquals;

import com.dorrovik.xrck.util.LaserInfo;
import com.dorrovik.xrck.util.MapInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The frame counts that emitters, lasers and scene tasks run by, as the monitor and service step them. */
@RunWith(RobolectricTestRunner.class)
public class FrameCountingTest {

	/**
	 * Shared by the emitter listener and the flotage task callback, each in its own test.
	 */
	private int mShots = 0;

	@Test
	public void singleShotEmitterFiresOncePerCycle() {
		final Emitter emitter = Emitter.obtain();
		// A 30-frame life with a cycle of 10 and no bursts is expected to give 30 / 10 = 3 shots.
		emitter.totalFrame = 30;
		emitter.fireCycle = 10;
		emitter.fireRuns = 0;
		emitter.firePerRunInterval = 0;
		emitter.setListener(new BaseEmitter.OnEmitterListener() {
			@Override
			public void onEmitterStart(final BaseEmitter pEmitter) {
			}

			@Override
			public void onEmitterExe(final BaseEmitter pEmitter) {
				if (pEmitter.isFire()) {
					mShots++;
				}
			}

			@Override
			public void onEmitterEnd(final BaseEmitter pEmitter) {
			}
		});
		for (int frame = 0; frame < 30; frame++) {
			emitter.onMonitor();
			// onMonitor only reads the counter, so the loop advances it the way the monitor would
			// between frames.
			emitter.mFrameCounter++;
		}
		emitter.recycle();
		assertEquals(3, mShots);
	}

	@Test
	public void laserFiresForItsWholeDuration() {
		final LaserInfo info = new LaserInfo();
		info.totalFrame = 100;
		info.fireDuration = 5;
		// Only the durations are set on the info; over 20 frames the laser is expected to report
		// firing on exactly fireDuration = 5 of them.
		final Laser laser = new Laser(RuntimeEnvironment.getApplication(), info, null);
		int firing = 0;
		for (int frame = 0; frame < 20; frame++) {
			laser.onMonitor();
			firing += laser.isFire() ? 1 : 0;
			laser.mFrameCounter++;
		}
		assertEquals(5, firing);
	}

	@Test
	public void flotageAddedLateStillRuns() {
		final TaskService service = new TaskService(null);
		service.setTotalTime(10000);
		service.onStart();
		for (int frame = 0; frame < 100; frame++) {
			// One hundred updates move the service's clock past its start before the flotage is
			// added.
			service.onUpdate(0);
		}
		final SceneTask flotage = new SceneTask(SceneTask.SceneTaskKind.TASK_FLOTAGE, new Task.onTransactionListener() {
			@Override
			public void onTransactionStart() {
			}

			@Override
			public void onTransactionExe(final Task pTask, final int pCounter) {
				mShots++;
			}

			@Override
			public void onTransactionEnd() {
			}
		});
		flotage.flotageEvent = new MapInfo.FlotageEvent();
		flotage.flotageEvent.endTime = 1000;
		// The task is added after the clock has moved on, with infinite repeats, and a single
		// later update must run it once.
		service.addTask(flotage, 0, Task.INFINITELY, 0);
		service.onUpdate(0);
		assertEquals(1, mShots);
	}
}
